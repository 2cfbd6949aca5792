package com.lantevan.numbertips;

import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private String savedPath;

	@Before
	public void setUp() throws Exception {
		activity = (MainActivity) Start.launch();
		savedPath = Environment.getExternalStorageDirectory()
				+ "/tencent/MicroMsg/WeiXin/";
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	@Test
	public void startShowsScreenAndMakesSaveFolder() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(R.drawable.add_selector, shadowOf(
				((ImageView) view(R.id.MyImageView_picture)).getDrawable())
				.getCreatedFromResId());
		assertEquals(view(R.id.FrameLayout_all),
				view(R.id.FrameLayout_updateNumber).getParent());
		assertEquals("1", text(R.id.TextView_number));
		assertEquals("加载照片", text(R.id.Button_loadPic));
		assertEquals("修改数值", text(R.id.Button_setNumber));
		assertEquals("保存图片", text(R.id.Button_savePic));
		assertEquals("打开图片", text(R.id.Button_openPic));
		assertTrue(new File(savedPath).isDirectory());
	}
}
