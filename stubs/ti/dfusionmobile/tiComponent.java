package ti.dfusionmobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Stand-in for the AR engine component (camera, tracking, renderer), which no registry serves.
 * It draws nothing and tracks nothing; it keeps the component's life cycle, answers a scenario load
 * with "LoadFinished" and the "TakePhoto" command with a plain image of the frame and its "Path",
 * through the callback registered by name, on the main thread.
 */
public class tiComponent {

	private static final String TAG = "tiComponent";

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Object callbackTarget;
	private Method callbackMethod;
	private FrameLayout frame;
	private boolean initialized;

	public tiComponent(Context context) {
		this.context = context;
	}

	public void setRendererType(String type) {
		Log.v(TAG, "renderer " + type);
	}

	public void initialize(FrameLayout frameLayout) {
		frame = frameLayout;
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void activateAutoFocusOnDownEvent(boolean activate) {
		Log.v(TAG, "auto focus on down event " + activate);
	}

	public void onResume() {
		Log.v(TAG, "resume");
	}

	public void onPause() {
		Log.v(TAG, "pause");
	}

	public void playScenario() {
		Log.v(TAG, "play");
	}

	public void pauseScenario() {
		Log.v(TAG, "pause scenario");
	}

	public void terminate() {
		initialized = false;
		callbackTarget = null;
		Log.v(TAG, "terminate");
	}

	/** The scene itself is not read; the load is reported once the caller has registered. */
	public void loadScenario(String dpdFile) {
		Log.v(TAG, "load " + dpdFile);
		report(new String[] { "LoadFinished" });
	}

	/** The named method of target is called with one String[] for each report. */
	public void registerCommunicationCallback(String name, Object target, String methodName) {
		try {
			callbackMethod = target.getClass().getMethod(methodName, String[].class);
			callbackTarget = target;
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(name + ": no method " + methodName, e);
		}
	}

	public void enqueueCommand(String command, String[] args) {
		Log.v(TAG, command + " " + args[0]);
		if ("CallBack".equals(command) && "TakePhoto".equals(args[0])) {
			report(new String[] { "Path", savePhoto().getAbsolutePath() });
		}
	}

	private File savePhoto() {
		Bitmap shot = Bitmap.createBitmap(Math.max(1, frame.getWidth()), Math.max(1, frame.getHeight()),
				Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.DKGRAY);
		File file = new File(context.getExternalFilesDir(null), "shot_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot save " + file, e);
		}
		return file;
	}

	private void report(final String[] message) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (callbackTarget == null) {
					return;
				}
				try {
					callbackMethod.invoke(callbackTarget, (Object) message);
				} catch (Exception e) {
					throw new IllegalStateException("callback failed", e);
				}
			}
		});
	}
}
