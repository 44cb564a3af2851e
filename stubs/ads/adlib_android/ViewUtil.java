/*
 * Stand-in for the ad network's SDK, which is not here: calls a view's one-argument method by name.
 */
package ads.adlib_android;

import java.lang.reflect.Method;

class ViewUtil {

	static void setProperty(Object target, String name, Object value) {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
				try {
					method.invoke(target, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
	}
}
