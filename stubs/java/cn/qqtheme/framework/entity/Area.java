// Stand-in for AndroidPicker (cn.qqtheme.framework.entity): base of the picked province, city and county.
package cn.qqtheme.framework.entity;

public abstract class Area {

    private String areaId;
    private String areaName;

    public Area() {
    }

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
