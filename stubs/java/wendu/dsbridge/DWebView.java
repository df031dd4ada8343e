// Stand-in for DSBridge (wendu.dsbridge): a WebView that keeps the JavaScript objects, the close listener and the last handler call it is given.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    public final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    public JavascriptCloseWindowListener javascriptCloseWindowListener;
    public String calledMethod;
    public Object[] calledArgs;
    public OnReturnValue calledHandler;

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only records the call; no JavaScript runs and the handler never hears back, whereas DSBridge
     * passes it the JavaScript result.
     */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        calledMethod = method;
        calledArgs = args;
        calledHandler = handler;
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    public void setJavascriptCloseWindowListener(JavascriptCloseWindowListener listener) {
        javascriptCloseWindowListener = listener;
    }

    public interface JavascriptCloseWindowListener {
        boolean onClose();
    }
}
