/*
 * Builds the start, guide and main activities one after another and prints the api.host property,
 * each screen's text and the short class name of the activity the first two launch. For every
 * screen, show() gets its text from collect(), which walks the view tree, then lays the window out
 * at 480 by 800 and writes it as a PNG.
 */
package com.telbera.give;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbera.give.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a person would, against the server that api.host names: prints what each
 * screen shows and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

	@Test
	public void launch() throws Exception {
		System.out.println("api.host = " + System.getProperty("api.host"));
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		show("1-start", start);
		// Advances the main looper's clock by three seconds so that tasks the start screen posted
		// with a delay run. If none of them started an activity, the next line throws on a null
		// intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("start opens " + shadowOf(start).getNextStartedActivity().getComponent().getShortClassName());

		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		show("2-guide", guide);
		guide.findViewById(R.id.guide_start_btn).performClick();
		System.out.println("tap 开始使用, opens " + shadowOf(guide).getNextStartedActivity().getComponent().getShortClassName());

		// Each screen is built fresh rather than from the captured intent. The extra second of
		// idling lets posted work settle before the picture is taken.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		show("3-main", main);
	}

	private static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("screen " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
		// Exact 480 by 800 measure and layout give the decor view the bitmap's size, so draw fills
		// the whole bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Walks depth-first in child order, and a view that is not VISIBLE is skipped along with its
	 * whole subtree. A selected TextView's text is bracketed, so a selected "A" adds " [A]" and an
	 * unselected one adds " A".
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(view.isSelected() ? " [" : " ").append(((TextView) view).getText()).append(view.isSelected() ? "]" : "");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
