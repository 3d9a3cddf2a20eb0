/*
 * Each -Dcalls entry is split into a name and arguments, and find picks a public MainActivity
 * method by name and by the arguments' types. The method is then invoked on the activity and its
 * result printed. show idles the main looper and prints only what arrived since its last run,
 * using mLogsShown and mToastsShown as cursors into the whole log and the toast count.
 */
package pl.draletec.pottery;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.east2west.east2westsdk.Wrapper;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app from its manifest, then does the Unity scripts' part, calling
 * MainActivity's public methods named in -Dcalls ("name,arg,...;name,..."; an argument such as
 * 6f is a float, any other a String). Prints each return value, what Unity was sent, what the
 * stand-ins were asked and any toast. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	private int mLogsShown;
	private int mToastsShown;

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("started");
		show();
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.isEmpty()) continue;
			// The limit of -1 keeps trailing empty fields, so "Message," calls Message with one
			// empty String.
			String[] parts = call.split(",", -1);
			Object[] args = new Object[parts.length - 1];
			for (int i = 0; i < args.length; i++) {
				String arg = parts[i + 1];
				// "6f" and "-1.5f" become Floats, while "6" stays a String and so matches only a
				// String parameter.
				args[i] = arg.matches("-?[0-9.]+f") ? (Object) Float.parseFloat(arg) : arg;
			}
			// A void method's result prints as null.
			System.out.println(call + " -> " + find(parts[0], args).invoke(activity, args));
			show();
		}
	}

	private static Method find(String name, Object[] args) {
		for (Method method : MainActivity.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(name) || types.length != args.length) continue;
			boolean takes = true;
			for (int i = 0; i < types.length; i++) {
				// Arguments are boxed, so a float parameter is checked against Float, and invoke
				// unboxes it again. The first method that fits is used.
				takes &= (types[i] == float.class ? Float.class : types[i]).isInstance(args[i]);
			}
			if (takes) return method;
		}
		throw new IllegalArgumentException("MainActivity has no public " + name + " for " + args.length + " argument(s)");
	}

	private void show() {
		shadowOf(getMainLooper()).idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		// The cursor also moves past lines with other tags, so those lines are never printed
		// later.
		for (; mLogsShown < logs.size(); mLogsShown++) {
			ShadowLog.LogItem item = logs.get(mLogsShown);
			if (item.tag.equals(UnityPlayer.TAG) || item.tag.equals(Wrapper.TAG)) {
				System.out.println("  " + item.tag + ": " + item.msg);
			}
		}
		// If several toasts were shown since the last check, only the latest one's text is
		// printed.
		if (ShadowToast.shownToastCount() > mToastsShown) {
			mToastsShown = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
