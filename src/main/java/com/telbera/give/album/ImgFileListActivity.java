/*
 * Walks the whole external storage tree once when the UI is built, collecting every folder that
 * directly holds image files, and lists each with its count. Tapping a folder opens the image grid
 * for a result. When that screen reports RESULT_OK this list finishes too, so the user returns
 * straight to the screen that asked for photos.
 */
package com.telbera.give.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telbera.app.MyActivity;
import com.telbera.give.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The folders of the external storage that hold images; one opens ImgsActivity to tick them. The
 * picks go to ImgsActivity's listener, and this screen closes with it.
 */
public class ImgFileListActivity extends MyActivity implements AdapterView.OnItemClickListener {
	/**
	 * Absolute paths, index-aligned with names, so a tapped row position selects its path.
	 */
	private ArrayList<String> folders;
	private ArrayList<String> names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgfilelist_activity);
	}

	@Override
	public void initUi() {
		super.initUi();
		navTitleTv.setText("相册");
		folders = new ArrayList<String>();
		names = new ArrayList<String>();
		findFolders(Environment.getExternalStorageDirectory());
		ListView folderList = (ListView) findViewById(R.id.folder_list);
		folderList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		folderList.setOnItemClickListener(this);
	}

	/**
	 * Depth-first, so subfolders are added before their parent, and a folder counts only its own
	 * images. For example, a folder with 2 photos and a subfolder with 5 shows as "name (2)" after
	 * the subfolder's entry.
	 */
	private void findFolders(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		int count = 0;
		for (File file : files) {
			if (file.isDirectory()) {
				findFolders(file);
			} else if (ImgsActivity.isImage(file)) {
				count++;
			}
		}
		if (count > 0) {
			folders.add(dir.getAbsolutePath());
			names.add(dir.getName() + " (" + count + ")");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImgsActivity.class);
		intent.putExtra("folder", folders.get(position));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
