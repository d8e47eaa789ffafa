/*
 * Shows the app's bundled asset photos as a scrolling grid of square thumbnails, and lets the user
 * open, share or set each one as wallpaper. Tapping a thumbnail opens a separate content screen
 * with the photo's index. Long-pressing opens a context menu whose group id carries the action and
 * whose item id carries the adapter position; onContextItemSelected reads both back. The wallpaper
 * path goes through a storage-permission check, then setAsWallpaper, which copies the asset to
 * public storage, finds or adds its MediaStore row and offers an "attach data" chooser, with
 * direct fallbacks. The wallpaperPending flag is shared with a broadcast receiver that confirms a
 * direct wallpaper write.
 */
package com.mivorio.dev672710.app676513;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery114259 extends MivorioActivity {
	/**
	 * -1 means the style has not been resolved yet; onCreate fetches it from MenuActions only
	 * while it still holds -1.
	 */
	int styleId = -1;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	private int lastIndex = -1;
	/**
	 * Fixed for the activity's lifetime: when DeviceCheck reports wallpaper as blocked, the
	 * wallpaper menu entry is never added and setAsWallpaper does nothing.
	 */
	private boolean canSetWallpaper = !DeviceCheck.isWallpaperBlocked();
	private boolean canShare = true;
	/**
	 * Set to true just before a direct WallpaperManager write and reset to false if that write
	 * fails; WallpaperReceiver shows the success toast only while it is true, then clears it.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperReceiver();
	/**
	 * Both are computed in onCreate from the display size. thumbnailSize must be set before any
	 * view holder exists, because each holder sizes its thumbnail square from it.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;

	/**
	 * 1 selects a grid with columnCount columns and GridItemDecoration; 0 or any other value gives
	 * a plain vertical list.
	 */
	private int layoutType = 1;

	private Uri prepareWallpaperUri(int photoIndex, boolean isWallpaper) {
		String photoPath = getPhotoPath(photoIndex);
		if (photoPath != "") {
			Uri photoUri = Uri.parse(photoPath);
			if (photoUri != null) {
				String photoFileName = photoUri.getLastPathSegment();
				String photoFileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
				if (isWallpaper) {
					if (photoFileName != null && !"".equals(photoFileName)) {
						photoFileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
						photoFileName = "wallpaper";
					} else {
						photoFileName = "wallpaper";
						photoFileExtension = ".jpg";
					}
				} else {
					if (photoFileName == null || "".equals(photoFileName)) {
						photoFileName = "image";
						photoFileExtension = ".jpg";
					}
				}
				File target;
				// From Froyo on, the public Pictures directory comes from the platform API; older
				// builds build the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fruits Wallpapers");
				} else {
					target = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fruits Wallpapers");
				}
				if (!target.exists()) {
					target.mkdirs();
				}
				String finalFilePath = target.getAbsolutePath();
				if (finalFilePath != null) {
					finalFilePath = uniqueFilePath(finalFilePath, photoFileName, photoFileExtension);
				}
				Uri wallpaperUri = null;
				File finalTarget = null;
				if (finalFilePath != null) {
					wallpaperUri = Uri.parse(finalFilePath);
					if (wallpaperUri != null) {
						finalTarget = new File(wallpaperUri.getPath());
					}
				}
				if (finalTarget != null) {
					try {
						AssetFileDescriptor in = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(in, finalTarget);
						// Lets the media scanner index the new copy so gallery apps can see it.
						// setAsWallpaper does not depend on this, because it inserts a MediaStore
						// row itself when no row is found.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
						return wallpaperUri;
					}
					catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so that it is not registered and used as the
						// wallpaper.
						finalTarget.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return wallpaperUri;
					}
				}
				return wallpaperUri;
			}
		}
		return null;
	}

	@Override
	protected final boolean isAdsEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery114259_activity_title);
	}

	/**
	 * Maps an index into the photo_files array to an asset path. For example, "x.jpg" becomes
	 * "Gallery114259/gallery_676513_672710_114259/x.jpg". An empty entry stays empty, which
	 * callers treat as "no photo". An index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int photoIndex) {
		String[] fileNames = getResources().getStringArray(R.array.Gallery114259_photo_files);
		String path = fileNames[photoIndex];
		if (!"".equals(path)) {
			path = "Gallery114259" + "/" + "gallery_676513_672710_114259" + "/" + path;
		}
		else {
			path = "";
		}
		return path;
	}

	static {
		promoHelper = new MivorioActivity.ActivityConfig();
	}

	private static MivorioActivity.ActivityConfig promoHelper;

	/**
	 * The license check is delegated to the shared static ActivityConfig, which is passed the key
	 * "none".
	 */
	@Override
	protected final boolean checkLicense() {
		return Gallery114259.promoHelper.check(this, "none");
	}

	private static String uniqueFilePath(String sourceFilePath, String fileName, String fileExtension) {
		String nameWithExtension = fileName + fileExtension;

		File newFile = new File(sourceFilePath, nameWithExtension);
		int count = 0;
		while (newFile.exists()) {
			count++;
			nameWithExtension = fileName + count + fileExtension;
			newFile = new File(sourceFilePath, nameWithExtension);
		}
		return "file://" + sourceFilePath + File.separator + nameWithExtension;
	}

	/**
	 * Streams the asset into the file in 8192-byte chunks, overwriting any existing file. Both
	 * streams are closed in finally, and any IOException is logged and rethrown, so the caller can
	 * delete the partial output.
	 */
	private static void copyAssetToFile(AssetFileDescriptor in, File out) throws IOException {
		InputStream inStream = null;
		OutputStream outStream = null;

		try {
			byte[] buffer = new byte[8192];

			inStream  = new BufferedInputStream(in.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(out));

			int read;
			while ((read = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Keep the request code and the photo position across the permission dialog, so that
	 * onRequestPermissionsResult can resume with the same photo.
	 */
	int pendingRequestCode;
	private int pendingItemId;

	/**
	 * The item id is the adapter position and the group id is the action (1 = wallpaper, 3 =
	 * share), as set in onCreateContextMenu. An id of -1 (no position) and unknown groups go to
	 * the superclass. Group 2 is consumed with no action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean consumed = true;
		int position = item.getItemId();
		if (position == -1) {
			consumed = super.onContextItemSelected(item);
		} else {
			int group = item.getGroupId();
			switch (group) {
				case 1: // wallpaper
					if (canSetWallpaper) {
						pendingRequestCode = 2;
						pendingItemId = position;
						// Without write permission, the break statements below skip
						// setAsWallpaper. The wallpaper is then set only from
						// onRequestPermissionsResult, and only if the user grants the permission.
						if ((ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only the positive button requests the permission; Cancel
										// simply closes the dialog and nothing is set.
										switch (which){
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery114259.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
												break;
										}
									}
								};
								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
								break;
							} else {
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
								break;
							}
						}
						setAsWallpaper(position);
					}
					break;
				case 2:
					break;
				case 3: // share
					if (canShare) {
						Intent shareIntent;
						if (canShare) {
							shareIntent = new Intent(android.content.Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String photoPath = getPhotoPath(position);
							if (photoPath != "") {
								// Photos are shared through this app's own content provider, using
								// the asset path as the Uri path, so no copy to storage is needed.
								// The intent is wrapped in a chooser.
								shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://" + "com.mivorio.dev672710.app676513" + ".provider.FileAssetProvider/" + photoPath));
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							} else {
								shareIntent = null;
							}
						} else {
							shareIntent = null;
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					consumed = super.onContextItemSelected(item);
					break;
			}
		}
		return consumed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver is registered for the whole life of the activity and unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangeReceiver, filter);

		if (styleId == -1) {
			styleId = MenuActions.getStyleId(this);
		}
		initLayout();
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Aims for about a third of the shorter side, then rounds the column count up and
			// shrinks the cells to fill the width exactly. For example, on a 1000x1500 display:
			// min(333, 500) = 333, 1000/333 = 3, 3 < 3.003 so 4 columns, and the thumbnail size
			// becomes 1000/4 = 250.
			thumbnailSize = Math.min(d.getWidth()/3, d.getHeight()/3);
			columnCount = d.getWidth() / thumbnailSize;
			if (columnCount < (double)d.getWidth() / (double)thumbnailSize) {
				columnCount++;
			}
			thumbnailSize = d.getWidth()/columnCount;

			recyclerView.setHasFixedSize(true);

			switch(layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this);
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridItemDecoration(this));
			}
			recyclerView.setAdapter(adapter);
		}
		// Build the ad view and insert
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdBanner.show(this, linearLayout, AdSize.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Only request code 2 (wallpaper) is handled here. If the first result is a grant, the
	 * wallpaper is set for the remembered pendingItemId; a denial is silently ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		boolean permissionGranted = false;
		switch (requestCode) {
			case 2:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					permissionGranted = true;
				}
				if (permissionGranted) {
					setAsWallpaper(pendingItemId);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The main path copies the asset to storage and needs a MediaStore content Uri so that another
	 * app can receive it through the "set as" chooser. Older platforms without chooser support
	 * write the asset stream directly to WallpaperManager instead.
	 */
	private void setAsWallpaper(int position) {
		if (canSetWallpaper) {
			Uri wallpaperUri = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseChooser()) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					Uri fileUri = prepareWallpaperUri(position, canSetWallpaper);
					File file = new File(fileUri.getPath());

					String filePath = file.getAbsolutePath();
					if (canSetWallpaper) {
						ContentResolver cr = getContentResolver();
						// Reuses an existing MediaStore row whose DATA equals the copy's absolute
						// path. Otherwise it inserts a new row, but only if the copy exists on
						// disk. If neither happens, wallpaperUri stays null and nothing is
						// launched.
						Cursor cursor = cr.query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { filePath }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
					}
					if (wallpaperUri != null) {
						// ATTACH_DATA lets the user pick which app applies the image. The
						// "mimeType" extra is sent next to the data type, and NEW_TASK starts the
						// chooser in its own task.
						Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
						i.setDataAndType(wallpaperUri, "image/*");
						i.putExtra("mimeType", "image/*");
						i = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(i);
						} catch (ActivityNotFoundException e) {
							if (WallpaperHelper.hasWallpaperPicker()) {
								WallpaperHelper.openWallpaperPicker(this);
							} else {
								try {
									if (photoPath != "") {
										try {
											// The flag is set before the write so that the
											// ACTION_WALLPAPER_CHANGED broadcast it triggers can
											// show the success toast.
											wallpaperPending = true;
											InputStream is = getResources().getAssets().open(photoPath);
											WallpaperManager.getInstance(this).setStream(is);
											is.close();
										} catch (IOException e1) {
											wallpaperPending = false;
											Toast.makeText(this,R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException e1) {
									// ignored
								}
							}
						}
					}
				}
			} else {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(photoPath);
						WallpaperManager.getInstance(this).setStream(is);
						is.close();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this,R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Reacts to every wallpaper change while the activity is alive, but shows the toast only for
	 * writes made by this activity through WallpaperManager. Changes made through the chooser or
	 * by other apps show nothing.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Binds one thumbnail per entry of the photo_index_files array. Positions line up with the
	 * photo_files indexes used by getPhotoPath, the context menu and the content screen.
	 */
	public final class PhotoAdapter extends
			RecyclerView.Adapter  {
		private Context context;
		private final LayoutInflater inflater;
		String[] photoNames;
		private ImageCache thumbnailLoader = null;
		int photoIndexArrayId = R.array.Gallery114259_photo_index_files;
		Resources resources;

		/**
		 * Each holder opens the content screen on a tap. It registers for the context menu only
		 * when at least one action (wallpaper or share) is enabled.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v) {
				// The adapter position is passed as "index_position". The target class is loaded
				// by name; if it is missing, the ClassNotFoundException is swallowed and the tap
				// does nothing.
				int position = getAdapterPosition();
				try {
					Class content = Class.forName("com.mivorio.dev672710.app676513.Gallery114259_Content");
					Intent intent = new Intent(Gallery114259.this, content);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					Navigator.launch(Gallery114259.this, intent);
				} catch (ClassNotFoundException e) {
					// Do nothing
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// Group id and item id encode the action and the position; onContextItemSelected
				// decodes them.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		public PhotoAdapter(Context context) {
			this.resources = getResources();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.photoNames = resources.getStringArray(photoIndexArrayId);
			this.thumbnailLoader = ImageCache.getInstance(context);
		}

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

		/**
		 * Builds the asset reference from the fixed gallery folder and this row's name, and asks
		 * ImageCache for it, passing an ImageTarget for the view. The view's tag is set to the
		 * reference before loading and cleared only when the cache returns a drawable immediately.
		 */
		@Override
		public final void onBindViewHolder(
				RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
				String ref = "Gallery114259/gallery_676513_672710_114259/" + photoNames[position];
				ImageTarget target = new ImageTarget(photoViewHolder.thumbnail, ref);
				photoViewHolder.thumbnail.setTag(ref);
				BitmapDrawable thumb = thumbnailLoader.loadDrawable(ref, target);
				if (thumb != null) {
					photoViewHolder.thumbnail.setImageDrawable(thumb);
					photoViewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v);
		}
	}

}
