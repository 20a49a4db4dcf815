/*
 * Lists the image files of the folder passed in the "folder" extra, sorted, in a multi-choice
 * grid. The send button gathers the checked positions in file order and passes their absolute
 * paths to the static listener. It then returns RESULT_OK so the folder list closes as well. The
 * listener is static state shared across instances, so it must be set before send is pressed.
 */
package com.telbera.give.album;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.MyActivity;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.give.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The images of one folder to tick; 发送 hands their absolute paths to the one listener that the
 * screen picking photos set, and closes.
 */
public class ImgsActivity extends MyActivity {

	public interface OnSendListener {
		void OnSend(ArrayList<String> files);
	}

	/**
	 * Holds the last listener set; each new call replaces it.
	 */
	private static OnSendListener onSendListener;

	private ArrayList<String> files;
	private GridView imgsGrid;

	public static void setOnClickListener(OnSendListener listener) {
		onSendListener = listener;
	}

	static boolean isImage(File file) {
		// Matches on extension only and ignores case; for example, "IMG.JPG" matches and "a.webp"
		// does not.
		return file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp)");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgs_activity);
	}

	@Override
	public void initUi() {
		super.initUi();
		navTitleTv.setText("选择图片");
		navRightBtn.setText("发送");
		files = new ArrayList<String>();
		File[] all = new File(getIntent().getStringExtra("folder")).listFiles();
		// File.compareTo orders by path name, so the images appear in name order.
		Arrays.sort(all);
		for (File file : all) {
			if (file.isFile() && isImage(file)) {
				files.add(file.getAbsolutePath());
			}
		}
		imgsGrid = (GridView) findViewById(R.id.imgs_grid);
		imgsGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		imgsGrid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return files.size();
			}

			@Override
			public Object getItem(int position) {
				return files.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(ImgsActivity.this).inflate(R.layout.imgs_item, parent, false);
				}
				ImageLoader.getInstance().displayImage("file://" + files.get(position),
						(ImageView) convertView.findViewById(R.id.image), ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR));
				return convertView;
			}
		});
	}

	@Override
	protected void rightBtnClick(View v) {
		super.rightBtnClick(v);
		ArrayList<String> picked = new ArrayList<String>();
		SparseBooleanArray checked = imgsGrid.getCheckedItemPositions();
		for (int i = 0; i < files.size(); i++) {
			// checked.get returns false for positions never ticked, so only ticked images are
			// sent.
			if (checked.get(i)) {
				picked.add(files.get(i));
			}
		}
		onSendListener.OnSend(picked);
		setResult(RESULT_OK);
		finish();
	}
}
