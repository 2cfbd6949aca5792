/*
 * Robolectric tests that drive the launcher activity only through its views, checking toasts,
 * started intents, dialogs and files in the save folder. Each test gets a fresh activity from
 * Start.launch in setUp. The helpers chain together: pick clicks an opener and returns the
 * crop-pick intent, writeCropped creates the file that intent names as output, and receiveResult
 * replays the intent so the activity loads that file. loadAndSave builds on these to leave a saved
 * JPEG whose name the activity stores in the static savePicName. setNumber drives the number
 * dialog and idles the main looper before checking the result.
 */
package com.lantevan.numbertips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private String savedPath;

	@Before
	public void setUp() throws Exception {
		// Start.launch resolves whatever activity the manifest's launcher filter names, so this
		// cast holds only while that is MainActivity.
		activity = (MainActivity) Start.launch();
		// The path ends in a slash; File(savedPath, name) and the plain string concatenations in
		// the asserts both build on it.
		savedPath = Environment.getExternalStorageDirectory()
				+ "/tencent/MicroMsg/WeiXin/";
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private File temp() {
		return new File(savedPath, "temp_cropped.jpg");
	}

	/**
	 * Writes temp_cropped.jpg as the crop picker would.
	 */
	private void writeCropped(int width, int height) throws Exception {
		// FileOutputStream fails if the folder is missing, so this relies on the activity having
		// created the save folder during launch.
		FileOutputStream out = new FileOutputStream(temp());
		// The bitmap is blank; only its width and height matter, since tests compare them with
		// what the activity later shows.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(
				Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/**
	 * Clicks the opener and checks the pick it starts; returns its intent.
	 */
	private Intent pick(int opener, String type) {
		view(opener).performClick();
		assertEquals("加载本地头像", toast());
		// Pops the next started-for-result intent, so each call sees only the launch its own click
		// caused.
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(18, pick.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertTrue(pick.intent.hasCategory(Intent.CATEGORY_OPENABLE));
		assertEquals(type, pick.intent.getType());
		assertEquals("true", pick.intent.getStringExtra("crop"));
		assertEquals(Uri.fromFile(temp()), pick.intent.getParcelableExtra("output"));
		// Callers replay this same intent through receiveResult, which routes the result back with
		// request code 18.
		return pick.intent;
	}

	/**
	 * Casts the picture view's drawable to BitmapDrawable, so this works only while the view holds
	 * a bitmap.
	 */
	private Bitmap picture() {
		return ((BitmapDrawable) ((ImageView) view(R.id.MyImageView_picture))
				.getDrawable()).getBitmap();
	}

	/**
	 * The returned file is built from savePicName as set by this save, not found by listing the
	 * folder.
	 */
	private File loadAndSave() throws Exception {
		writeCropped(40, 30);
		// No data intent comes back, so the shown picture has to come from temp_cropped.jpg.
		shadowOf(activity).receiveResult(pick(R.id.Button_loadPic, "image/*"),
				Activity.RESULT_OK, null);
		view(R.id.Button_savePic).performClick();
		return new File(savedPath, MainActivity.savePicName + ".jpg");
	}

	/**
	 * Takes whichever dialog was created last, so it must run right after the click that opens it.
	 */
	private AlertDialog latestDialog(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle());
		return dialog;
	}

	/**
	 * Opens the number dialog, types the text and presses OK or Cancel.
	 */
	private void setNumber(int opener, String input, int button, String toast) {
		view(opener).performClick();
		AlertDialog dialog = latestDialog("修改提醒数值");
		((EditText) dialog.findViewById(R.id.EditText_modifyNumber)).setText(input);
		dialog.getButton(button).performClick();
		// Runs the work the button click posted to the main looper, so the toast and the dismissal
		// are in place before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toast, toast());
		assertFalse(dialog.isShowing());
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
		// writeCropped depends on this folder existing before it writes.
		assertTrue(new File(savedPath).isDirectory());
	}

	@Test
	public void loadStartsCropPickAndShowsItsResult() throws Exception {
		pick(R.id.Button_loadPic, "image/*");
		Intent pick = pick(R.id.MyImageView_picture, "image/jpeg");
		// A cancelled result must leave the default picture even though no crop file exists yet.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(96, picture().getWidth());// 默认的add图片
		// The crop is written only now and the same intent replayed with RESULT_OK; the view then
		// holds the 40x30 bitmap.
		writeCropped(40, 30);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(40, picture().getWidth());
		assertEquals(30, picture().getHeight());
	}

	@Test
	public void numberDialogTakesOnlyPositiveNumbersFromBothOpeners() {
		// State carries across both passes, so the second opener starts with 150 already set.
		for (int opener : new int[] { R.id.Button_setNumber,
				R.id.FrameLayout_updateNumber }) {
			setNumber(opener, "7", AlertDialog.BUTTON_POSITIVE, "修改数值成功!");
			assertEquals("7", text(R.id.TextView_number));
			// Empty text, zero and an 11-digit value past the int range are each rejected, and the
			// shown number stays 7.
			setNumber(opener, "", AlertDialog.BUTTON_POSITIVE, "修改失败:输入为空!");
			setNumber(opener, "0", AlertDialog.BUTTON_POSITIVE,
					"修改失败:输入数值必须为正整数!");
			setNumber(opener, "99999999999", AlertDialog.BUTTON_POSITIVE,
					"修改失败:输入数值必须为正整数!");
			assertEquals("7", text(R.id.TextView_number));
			assertEquals(7, MainActivity.modifiedNumber);
			// Cancelling without a button, as the back key would, must change nothing; the next
			// setNumber opens a new dialog.
			view(opener).performClick();
			latestDialog("修改提醒数值").cancel();// 返回键或点击外部
			setNumber(opener, "150", AlertDialog.BUTTON_POSITIVE, "修改数值成功!");
			// Values above 99 display as 99+, while modifiedNumber keeps the exact 150.
			assertEquals("99+", text(R.id.TextView_number));
			assertEquals(150, MainActivity.modifiedNumber);
			// The negative button discards the typed 5.
			setNumber(opener, "5", AlertDialog.BUTTON_NEGATIVE, "已取消修改数值!");
			assertEquals(150, MainActivity.modifiedNumber);
		}
	}

	@Test
	public void saveNeedsPictureThenWritesJpegWithExactNumber() throws Exception {
		writeCropped(40, 30);
		// Save refuses here, and the next assert expects the folder empty, temp_cropped.jpg
		// included.
		view(R.id.Button_savePic).performClick();
		assertEquals("保存失败:未载入头像!", toast());
		assertEquals(0, new File(savedPath).list().length);

		setNumber(R.id.Button_setNumber, "150", AlertDialog.BUTTON_POSITIVE,
				"修改数值成功!");
		File saved = loadAndSave();
		assertTrue(MainActivity.savePicName.matches("\\d{14}"));
		assertEquals("已保存在" + savedPath + "/" + saved.getName() + "  长按可显示路径",
				toast());
		// After the save the text view reads the full 150 instead of the 99+ shown before.
		assertEquals("150", text(R.id.TextView_number));
		// Saving removes the temporary crop file.
		assertFalse(temp().exists());
		RandomAccessFile jpeg = new RandomAccessFile(saved, "r");
		// 0xFFD8 is the JPEG start-of-image marker, so the file is real JPEG data, not only a .jpg
		// name.
		assertEquals(0xFFD8, jpeg.readUnsignedShort());
		jpeg.close();
		// javax.imageio decodes the file on the JVM, apart from Robolectric's Bitmap; the width
		// must equal FrameLayout_all's, so the save captures that layout.
		assertEquals(view(R.id.FrameLayout_all).getWidth(), ImageIO.read(saved)
				.getWidth());
	}

	@Test
	public void longPressOnSaveShowsPath() throws Exception {
		File saved = loadAndSave();
		// A long click on save opens the path dialog rather than saving again.
		view(R.id.Button_savePic).performLongClick();
		AlertDialog dialog = latestDialog("详细路径");
		assertEquals("保存路径:" + savedPath + "/" + saved.getName(),
				shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void openViewsSavedPictureOnlyAfterSave() throws Exception {
		// Before any save, open only shows a toast and starts no activity.
		view(R.id.Button_openPic).performClick();
		assertEquals("图片还未保存!", toast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		File saved = loadAndSave();
		view(R.id.Button_openPic).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(saved), view.getData());
		assertEquals("image/*", view.getType());
	}
}
