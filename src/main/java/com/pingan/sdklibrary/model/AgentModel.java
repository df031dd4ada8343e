/*
 * Holds one statistics upload for a mini program. It has setters only, and the snake_case field
 * names are kept as they stand because Gson, which reads fields directly, would write them as the
 * JSON keys.
 */
package com.pingan.sdklibrary.model;

/**
 * 小程序访问/在线时长统计上报数据
 */
public class AgentModel {
    private String program_id;
    private String program_name;
    private String merchant_code;
    private String merchant_name;
    private String user_token;
    private String system;
    private String version;
    private String type;
    /**
     * A primitive long, so it is written as 0 when never set rather than left out.
     */
    private long online_seconds;

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public void setMerchant_code(String merchant_code) {
        this.merchant_code = merchant_code;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOnline_seconds(long online_seconds) {
        this.online_seconds = online_seconds;
    }
}
