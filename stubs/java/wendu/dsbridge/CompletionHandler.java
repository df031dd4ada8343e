// Stand-in for DSBridge (wendu.dsbridge): returns a native method's result to JavaScript.
package wendu.dsbridge;

public interface CompletionHandler<T> {

    void complete(T retValue);
}
