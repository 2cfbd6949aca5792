/*
 * Builds a square photo with a number badge on top and saves the result as a JPEG. The user picks
 * and crops a photo through a GET_CONTENT request that writes temp_cropped.jpg under savedPath,
 * and onActivityResult shows that file and sets isLoadedImg. The number dialog updates
 * modifiedNumber and the badge text. The save button works only once isLoadedImg is true:
 * GeneratePic renders FrameLayout_all through its drawing cache, saveImg writes it under a
 * timestamp name, and the open button later looks that name up. savedPath, savePicName,
 * modifiedNumber and isLoadedImg are static and are reset by initUI on every onCreate.
 */
package com.lantevan.numbertips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.youmi.android.AdManager;
import net.youmi.android.spot.SpotManager;

public class MainActivity extends Activity {
	/**
	 * Request code passed by both crop-pick intents; onActivityResult handles only results that
	 * carry it.
	 */
	private static final int PHOTO_RESULT = 18;// 相册
	private Button Button_loadPic, Button_setNumber, Button_savePic,
			Button_openPic;// 加载照片，修改数值，保存图片，打开图片
	private FrameLayout FrameLayout_all, FrameLayout_updateNumber;//图片层和数值层
	private MyImageView imageView_picture;// 显示照片
	private TextView TextView_number;// 显示数值

	// 生成图片保存路径
	private static String savedPath = "";
	/**
	 * These statics outlive a single activity instance, but initUI resets them on each onCreate,
	 * so a recreated activity starts with no photo, a badge value of 1 and no saved name.
	 */
	public static String savePicName = "";// 图片名
	public static int modifiedNumber = 0;// 头像数值
	public static boolean isLoadedImg = false;// 是否加载过本地头像

	public Animation errorShakeAnimation = null;// 错误抖动
	public View View_SetNumber;// 修改数值弹窗view
	public View View_SetName;
	public EditText EditText_Number;// 修改数值的edittext
	public EditText EditText_Name;// 修改名称的edittext

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because the platform rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// The ads are set up before initUI; the spot ads loaded here are shown from the save
		// button handler.
		AdManager.getInstance(getApplicationContext()).init("YOUR_APP_ID",
				"YOUR_APP_SECRET", false);
		SpotManager.getInstance(this).loadSpotAds();

		initUI();
	}

	/**
	 * UI初始化
	 */
	public void initUI() {
		FrameLayout_all = (FrameLayout) findViewById(R.id.FrameLayout_all);
		imageView_picture = (MyImageView) findViewById(R.id.MyImageView_picture);
		imageView_picture.setOnClickListener(new BtnClickListener());
		TextView_number = (TextView) findViewById(R.id.TextView_number);
		FrameLayout_updateNumber = (FrameLayout) findViewById(R.id.FrameLayout_updateNumber);
		FrameLayout_updateNumber.setOnClickListener(new BtnClickListener());

		Button_loadPic = (Button) findViewById(R.id.Button_loadPic);
		Button_loadPic.setOnClickListener(new BtnClickListener());
		Button_setNumber = (Button) findViewById(R.id.Button_setNumber);
		Button_setNumber.setOnClickListener(new BtnClickListener());
		Button_savePic = (Button) findViewById(R.id.Button_savePic);
		Button_savePic.setOnClickListener(new BtnClickListener());
		// Returning true consumes the long press, so the short-click save does not also run.
		Button_savePic.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("详细路径")
						.setMessage(
								"保存路径:" + savedPath + "/" + savePicName + ".jpg")
						.setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
				return true;
			}
		});
		Button_openPic = (Button) findViewById(R.id.Button_openPic);
		Button_openPic.setOnClickListener(new BtnClickListener());

		// 变量初始化
		isLoadedImg = false;
		// Starts at 1 rather than the field's 0, so a photo saved without ever opening the dialog
		// gets a badge of 1.
		modifiedNumber = 1;
		savePicName = "";
		imageView_picture.setImageDrawable(getResources().getDrawable(
				R.drawable.add_selector));
		// 保存路径
		savedPath = Environment.getExternalStorageDirectory().toString()
				+ "/tencent/MicroMsg/WeiXin/";
		Log.e("savedPath", savedPath);
		// 判断保存路径是否存在
		File saveDir = new File(savedPath);
		// savedPath ends with a slash, and saveImg depends on that when it appends the file name
		// directly. The result of mkdirs is ignored, so a missing folder only shows up later as a
		// failed save.
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}

		// 修改提醒数的布局view
		View_SetNumber = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.layout_setnumber, null);
		// Both dialog views are inflated once with no parent, so the same instance can be attached
		// to each new AlertDialog and these EditText references stay valid for the activity's
		// life.
		EditText_Number = (EditText) View_SetNumber
				.findViewById(R.id.EditText_modifyNumber);
		// 设置名称的布局view
		View_SetName = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.layout_setname, null);
		EditText_Name = (EditText) View_SetName
				.findViewById(R.id.EditText_setName);
	}

	/**
	 * 生成截图并以指定名称保存到保存路径下
	 * 
	 * @param name
	 *            :图片名
	 */
	public boolean GeneratePic(String name) {
		// Rewrites the badge from modifiedNumber so that the capture reflects the stored value.
		TextView_number.setText(String.valueOf(modifiedNumber));
		// JPEG has no alpha channel, so the layer is painted white for the capture and set back to
		// transparency before returning.
		FrameLayout_all.setBackgroundColor(getResources().getColor(R.color.white));
		
		FrameLayout_all.setDrawingCacheEnabled(true);// 打开绘图缓存
		// Measuring with UNSPECIFIED and laying out at the measured size from (0,0) makes the
		// cache cover the layout's full natural size rather than its on-screen bounds.
		FrameLayout_all.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		FrameLayout_all.layout(0, 0, FrameLayout_all.getMeasuredWidth(),
				FrameLayout_all.getMeasuredHeight());
		FrameLayout_all.buildDrawingCache();// 构建绘图缓存
		Bitmap bitmap = FrameLayout_all.getDrawingCache();
		// A null cache short-circuits to false without calling saveImg.
		boolean saved = bitmap != null && saveImg(bitmap, name);
		if (saved) {
			Log.e("GeneratePic", "生成图片成功");
		} else {
			Log.e("GeneratePic", "生成图片失败");
		}
		FrameLayout_all.setBackgroundColor(getResources().getColor(R.color.transparency));
		return saved;

	}

	/**
	 * 保存位图
	 * */
	public boolean saveImg(Bitmap bmp, String name) {
		boolean issaved = false;
		// No separator is added here, so the path relies on savedPath ending with a slash. A name
		// that already exists is reused: createNewFile leaves the file in place and
		// FileOutputStream truncates it.
		File f = new File(savedPath + name + ".jpg");
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// issaved is false when the file could not be opened for writing, for example when the
		// folder could not be created, or when compressing or writing failed.
		if (fOut != null) {
			// Quality 100 is the highest JPEG setting; compress returns false when encoding or
			// writing fails.
			issaved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return issaved;
	}

	/**
	 * Returns null when the Uri cannot be opened. If decoding succeeds but close throws, the
	 * decoded bitmap is still returned, and decodeStream itself yields null for data it cannot
	 * decode.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static void showPicture(ImageView iv, Bitmap bmp) {
		iv.setImageBitmap(bmp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bmp;
		// The handler ignores resultCode. It falls back to the add drawable when no crop file
		// exists, and a crop file still present from an earlier pick is shown again.
		if (requestCode == PHOTO_RESULT) {
			bmp = BitmapFactory
					.decodeResource(getResources(), R.drawable.add);
			File temp = new File(savedPath, "temp_cropped.jpg"); // 有可能本地没图片
			if (temp.exists())
				bmp = decodeUriAsBitmap(Uri.fromFile(temp));
			showPicture(imageView_picture, bmp);
			// This flag is set whenever a PHOTO_RESULT comes back, so saving is allowed even when
			// only the fallback drawable is shown.
			isLoadedImg = true;
			Log.e("setIMG", "success");
		}
	}

	/**
	 * 按钮事件类
	 */
	public class BtnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener class serves all the clickable views and dispatches on the view id;
			// each view gets its own instance.
			switch (v.getId()) {

			case R.id.Button_loadPic:
				Toast.makeText(getApplicationContext(), "加载本地头像",
						Toast.LENGTH_SHORT).show();
				// 裁剪
				Intent intent_btnLoad = new Intent("android.intent.action.GET_CONTENT");
				intent_btnLoad.addCategory(Intent.CATEGORY_OPENABLE);
				intent_btnLoad.setType("image/*");
				// The crop extras ask for a 1:1, 400 by 400 JPEG written to temp_cropped.jpg in
				// savedPath instead of being returned in the intent; that file is what
				// onActivityResult reads.
				intent_btnLoad.putExtra("crop", "true");
				intent_btnLoad.putExtra("aspectX", 1);
				intent_btnLoad.putExtra("aspectY", 1);				
				intent_btnLoad.putExtra("outputX", 400);
				intent_btnLoad.putExtra("outputY", 400);
				intent_btnLoad.putExtra("scale", true);
				intent_btnLoad.putExtra("return-data", false);
				intent_btnLoad.putExtra("output", Uri.fromFile(new File(
						savedPath, "temp_cropped.jpg")));
				intent_btnLoad.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intent_btnLoad.putExtra("noFaceDetection", true);
				startActivityForResult(intent_btnLoad, PHOTO_RESULT);
				break;

			case R.id.Button_setNumber:
				// View_SetNumber is one inflated view reused by every number dialog, so both
				// buttons detach it from its parent before closing, and a dialog closed by the back
				// key or an outside tap leaves it to be detached here; a view that still has a parent
				// cannot be given to setView again. The EditText keeps its last text between
				// dialogs.
				if (View_SetNumber.getParent() != null)// 返回键或点击外部关闭后仍未去除
					((ViewGroup) View_SetNumber.getParent())
							.removeView(View_SetNumber);
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("修改提醒数值")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(View_SetNumber)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// trim runs first, so input such as " 12 " is accepted as
										// 12, and input made only of spaces counts as empty.
										String inputStr = EditText_Number
												.getText().toString().trim();
										if (inputStr.equals("")) {
											Toast.makeText(
													getApplicationContext(),
													"修改失败:输入为空!",
													Toast.LENGTH_SHORT).show();
										} else {
											int number;
											try {
												// parseInt accepts a leading sign, so "+7" becomes 7
												// and "-5" becomes -5, which is rejected below. Any
												// text that does not parse becomes 0.
												number = Integer.parseInt(inputStr);
											} catch (NumberFormatException e) {
												number = 0;// 超出int范围
											}
											// Zero, negative values and numbers too large for an
											// int are rejected and leave modifiedNumber unchanged,
											// so the accepted range is 1 up to Integer.MAX_VALUE.
											if (number <= 0) {
												Toast.makeText(
														getApplicationContext(),
														"修改失败:输入数值必须为正整数!",
														Toast.LENGTH_SHORT)
														.show();
											} else if ((number >= 1)
													&& (number <= 99)) {
												// Values from 1 to 99 are shown as digits; for
												// example, 42 is shown as 42 and stored as 42.
												TextView_number
														.setText(String
																.valueOf(number));
												modifiedNumber = number;
												Toast.makeText(
														MainActivity.this,
														"修改数值成功!",
														Toast.LENGTH_SHORT)
														.show();
											} else if (number > 99) {
												// Larger values are stored in full but shown capped;
												// for example, 150 sets modifiedNumber to 150 while
												// the badge reads 99+.
												TextView_number
														.setText("99+");
												modifiedNumber = number;
												Toast.makeText(
														MainActivity.this,
														"修改数值成功!",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
										// 去除修改数值的view
										((ViewGroup) View_SetNumber.getParent())
												.removeView(View_SetNumber);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Toast.makeText(MainActivity.this,
												"已取消修改数值!",
												Toast.LENGTH_SHORT).show();
										// 去除修改数值的view
										((ViewGroup) View_SetNumber.getParent())
												.removeView(View_SetNumber);
										dialog.dismiss();
									}
								}).show();
				break;

			case R.id.Button_savePic:
				// Without a loaded photo nothing is captured, but the temp file cleanup and the ad
				// below still run.
				if (isLoadedImg) {
					// 获得当前时间
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					Date date = new Date();
					// The yyyyMMddHHmmss pattern gives a 14-digit name with one-second resolution,
					// so two saves within the same second write to the same file.
					savePicName = format.format(date);
					if (GeneratePic(savePicName))
						Toast.makeText(MainActivity.this,
								"已保存在" + savedPath + "/" + savePicName
										+ ".jpg  长按可显示路径", Toast.LENGTH_SHORT)
								.show();
					else
						Toast.makeText(MainActivity.this, "保存失败:生成图片失败!",
								Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "保存失败:未载入头像!",
							Toast.LENGTH_SHORT).show();
				}

				// 删除已存在的temp_cropped.jpg
				File tempFile = new File(savedPath, "temp_cropped.jpg");
				// Because the crop file is deleted after each save attempt, a later PHOTO_RESULT
				// with no new crop falls back to the add drawable.
				if (tempFile.exists())
					tempFile.delete();

				// The interstitial ad is shown on every save tap, whether or not the save
				// succeeded.
				SpotManager.getInstance(getApplicationContext()).showSpotAds(
						getApplicationContext());// 显示插屏广告
				break;

			case R.id.Button_openPic:
				// Before any save, savePicName is empty, so this checks for a file named only
				// ".jpg" in savedPath and normally reports that the picture is not saved yet.
				File opfile = new File(savedPath, savePicName + ".jpg");
				Log.e("savedname", savePicName);
				if (opfile.exists()) {
					// 调用系统图片阅览器打开图片

					Intent intentPic = new Intent();
					intentPic.setAction(android.content.Intent.ACTION_VIEW);
					intentPic.setDataAndType(Uri.fromFile(opfile), "image/*");
					startActivity(intentPic);
				} else {
					Toast.makeText(getApplicationContext(), "图片还未保存!",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.FrameLayout_updateNumber:
				// Same dialog and validation as the Button_setNumber case, including detaching the
				// shared view first; a change to one must be made in the other as well.
				if (View_SetNumber.getParent() != null)// 返回键或点击外部关闭后仍未去除
					((ViewGroup) View_SetNumber.getParent())
							.removeView(View_SetNumber);
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("修改提醒数值")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(View_SetNumber)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String inputStr = EditText_Number
												.getText().toString().trim();
										if (inputStr.equals("")) {
											Toast.makeText(
													getApplicationContext(),
													"修改失败:输入为空!",
													Toast.LENGTH_SHORT).show();
										} else {
											int number;
											try {
												number = Integer.parseInt(inputStr);
											} catch (NumberFormatException e) {
												number = 0;// 超出int范围
											}
											if (number <= 0) {
												Toast.makeText(
														getApplicationContext(),
														"修改失败:输入数值必须为正整数!",
														Toast.LENGTH_SHORT)
														.show();
											} else if ((number >= 1)
													&& (number <= 99)) {
												TextView_number
														.setText(String
																.valueOf(number));
												modifiedNumber = number;
												Toast.makeText(
														MainActivity.this,
														"修改数值成功!",
														Toast.LENGTH_SHORT)
														.show();
											} else if (number > 99) {
												TextView_number
														.setText("99+");
												modifiedNumber = number;
												Toast.makeText(
														MainActivity.this,
														"修改数值成功!",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
										// 去除修改数值的view
										((ViewGroup) View_SetNumber.getParent())
												.removeView(View_SetNumber);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Toast.makeText(MainActivity.this,
												"已取消修改数值!",
												Toast.LENGTH_SHORT).show();
										// 去除修改数值的view
										((ViewGroup) View_SetNumber.getParent())
												.removeView(View_SetNumber);
										dialog.dismiss();
									}
								}).show();
				break;

			case R.id.MyImageView_picture:
				Toast.makeText(getApplicationContext(), "加载本地头像",
						Toast.LENGTH_SHORT).show();
				// 裁剪
				Intent intent = new Intent("android.intent.action.GET_CONTENT");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// Unlike Button_loadPic, this request asks only for image/jpeg; the crop extras
				// and the target file are the same.
				intent.setType("image/jpeg");
				intent.putExtra("crop", "true");
				
				// 宽高比
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				
				// 输出尺寸
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				
				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				intent.putExtra("output", Uri.fromFile(new File(
						savedPath, "temp_cropped.jpg")));
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, PHOTO_RESULT);
				break;

			default:
				break;
			}
		}
	}

}
