// Stand-in for DSBridge (wendu.dsbridge): receives a JavaScript handler's return value.
package wendu.dsbridge;

public interface OnReturnValue<T> {

    void onValue(T retValue);
}
