/*
 * Shows a grid or list of photo thumbnails read from app assets and lets the user open, share or
 * set one as wallpaper. PhotoAdapter binds thumbnails by position, and each holder reports taps to
 * onItemClick and builds a context menu whose item id is that position. onContextItemSelected then
 * maps the position back to an asset path through getPhotoPath. Sharing hands out a content URI
 * for the asset. Setting a wallpaper either streams the asset to WallpaperManager, or copies it to
 * public Pictures storage, registers it with MediaStore and offers an ACTION_ATTACH_DATA chooser.
 * The wallpaperSetPending flag is shared between these paths and WallpaperChangeReceiver, which
 * shows a success toast when the system broadcasts a wallpaper change.
 */
package com.mivorio.dev741887.app962872;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

import com.mivorio.dev741887.app962872.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery199946 extends MivorioActivity implements ItemClickListener {
	/**
	 * Static and read at class load, so the static PhotoViewHolder can consult it; it gates the
	 * wallpaper menu entry and every wallpaper code path.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	private static ParentChecker parentChecker = new ParentChecker();
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Read by the rationale dialog's listener; it is set to 2 so the result lands in the case 2
	 * branch of onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	/**
	 * Remembers the position across the asynchronous permission request, so the grant callback
	 * knows which photo to use.
	 */
	private int selectedPosition;
	int loadedMode = -1;
	private int lastIndex = -1;
	/**
	 * Set just before a wallpaper is written, and cleared by WallpaperChangeReceiver or on
	 * failure, so only changes started here produce the success toast.
	 */
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing; 0 or any other value selects a single-column list.
	 */
	private int layoutMode = 1;

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery199946_activity_title);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		if (loadedMode == -1) {
			loadedMode = ModeResolver.getMode(this);
		}

		setToolbarTitle(R.string.Gallery199946_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			// The tile size is a third of the shorter side, then the column count is rounded up so
			// tiles fill the width. For 1000x2000: min(333, 666)=333, 1000/333=3, and 3 < 3.003,
			// so there are 4 columns of 1000/4=250. For 1080x1920 the division is exact: 3 columns
			// of 360.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;
			if (columnCount < ((double) display.getWidth()) / columnWidth) columnCount++;
			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch(layoutMode) {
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
			// columnWidth doubles as the thumbnail edge, so each cell is square.
			adapter = new PhotoAdapter(this, columnWidth, this);
			if(layoutMode == 1) {
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
			}
			recyclerView.setAdapter(adapter);
		}

		final LinearLayout ad = findViewById(R.id.contentAdLayout);
		AdBanner.loadBanner(this, ad, AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		final LinearLayout ad = findViewById(R.id.contentAdLayout);
		AdBanner.loadBanner(this, ad, AdPlacement.CONTENT);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id holds the adapter position set in onCreateContextMenu, and the group id
		// tells which action was picked.
		final int pos = item.getItemId();
		if (pos == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);

		switch (item.getGroupId()) {
			// Menu.FIRST is the wallpaper group; storage permission is requested because
			// setWallpaper may copy the image to external storage.
			case Menu.FIRST:
				if (wallpaperEnabled) {
					permissionRequestCode = 2;
					selectedPosition = pos;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
							PackageManager.PERMISSION_GRANTED) {
						// When the system asks for an explanation, a dialog is shown first; its OK
						// button issues the same request, and cancel drops it.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							final String message = getString(R.string.file_save_permission_request);
							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery199946.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						// Permission is already granted, so the chosen position is acted on
						// immediately.
						setWallpaper(selectedPosition);
					}
				}
				break;
			// Group 2 is accepted but does nothing; onCreateContextMenu adds no items to it.
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");

					// An empty entry in the photo_files array yields an empty path, and then no
					// share intent is started.
					final String path = getPhotoPath(pos);

					if (path != "") {
						// The URI path after its leading slash is the asset path, the form
						// FileAssetProvider strips and opens.
						intent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.mivorio.dev741887.app962872.provider.FileAssetProvider/" + path));

						intent = Intent.createChooser(intent, getString(R.string.share_using));
					} else {
						intent = null;
					}

					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(selectedPosition);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private String getPhotoPath(final int position) {
		// Positions come from the adapter built on the photo_index_files array, so this array
		// needs an entry at every index that one has; an out-of-range position throws.
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery199946_photo_files);
		String fileName;

		if (!"".equals(photoFiles[position])) {
			// Uses the same asset folder as the thumbnails: an entry x.jpg gives
			// Gallery199946/gallery_0/x.jpg.
			fileName = "Gallery199946/gallery_0/" + photoFiles[position];
		} else {
			fileName = "";
		}

		return fileName;
	}

	private void setWallpaper(final int position) {
		if (wallpaperEnabled) {
			// The asset is streamed straight into WallpaperManager only on releases before
			// Gingerbread without chooser support; otherwise the set-as chooser is used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
				final String fileName = getPhotoPath(position);

				if (fileName != "") {
					try {
						// Raised before setStream so the WALLPAPER_CHANGED broadcast it triggers
						// is recognized by the receiver.
						wallpaperSetPending = true;
						final InputStream stream = getResources().getAssets().open(fileName);
						final WallpaperManager wm = WallpaperManager.getInstance(this);
						wm.setStream(stream);
						stream.close();

						getActivityTitleForAnalytics();
					} catch (final IOException e) {
						// Clearing the flag keeps a later, unrelated wallpaper change from showing
						// the success toast.
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				chooseSetAs(position);
			}
		}
	}

	private void chooseSetAs(final int position) {
		if (wallpaperEnabled) {
			final String fileName = getPhotoPath(position);

			if (fileName != "") {
				// The asset is copied to public storage first, because the app receiving the
				// chooser intent gets a MediaStore URI rather than an asset.
				final Uri wallpaperFileUri = createWallpaperFile(position, wallpaperEnabled);
				final Uri selectedImageUri = getMediaStoreUri(this, new File(wallpaperFileUri.getPath()));

				if (selectedImageUri != null) {
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(selectedImageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// The read and write grants let whichever app handles ATTACH_DATA open the
					// MediaStore item.
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final Intent chooser = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (final ActivityNotFoundException x) {
						if (WallpaperSupport.isAlternativeAvailable()) {
							WallpaperSupport.launchAlternative(this);
						} else {
							try {
								if (fileName != "") {
									try {
										wallpaperSetPending = true;
										final InputStream stream = getResources().getAssets().open(fileName);
										final WallpaperManager wm = WallpaperManager.getInstance(this);
										wm.setStream(stream);
										stream.close();

										getActivityTitleForAnalytics();
									} catch (IOException e) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException x2) {
							}
						}
					}
				}
			}
		}
	}

	private static Uri getMediaStoreUri(Context context, File wallpaperFile) {
		final String filename = wallpaperFile.getAbsolutePath();
		// Looks up an existing MediaStore image row whose DATA column equals the absolute path.
		final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{filename}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int id = cursor.getInt(idColumnIndex);
			cursor.close();
			// A row with _ID 42 gives EXTERNAL_CONTENT_URI followed by /42.
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) {
			cursor.close();
		}
		// With no matching row, a new row is inserted for the file if it exists on disk, and the
		// new row's URI is returned; otherwise the result is null.
		if (wallpaperFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filename);
			return context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}

	private Uri createWallpaperFile(final int position, final boolean isWallpaper) {
		final String fileName = getPhotoPath(position);

		if (fileName != "") {

			// Copy the selected image into the public Pictures folder
			final AssetFileDescriptor sourceWallpaperFile;
			final String newWallpaperName;
			String wallpaperExtension;

			final Uri fileUri = Uri.parse(fileName);

			if (fileUri != null) {
				String lastPart = fileUri.getLastPathSegment();
				// The extension keeps its dot: photo_3.png gives .png.
				wallpaperExtension = lastPart.substring(lastPart.lastIndexOf("."));

				// Wallpaper copies use the base name wallpaper plus the source extension, for
				// example wallpaper.png; other copies use the asset's last path segment as the
				// base name.
				if (isWallpaper) {
					if (lastPart != null && !"".equals(lastPart)) {
						wallpaperExtension = lastPart.substring(lastPart.lastIndexOf("."));
						newWallpaperName = "wallpaper";
					} else {
						newWallpaperName = "wallpaper";
						wallpaperExtension = ".jpg";
					}
				} else if (lastPart == null || "".equals(lastPart)) {
					newWallpaperName = "image";
					wallpaperExtension = ".jpg";
				} else {
					newWallpaperName = lastPart;
				}

				final File wallpaperDir;
				// Froyo and later use the public Pictures directory API; earlier releases build a
				// Pictures path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "White Wallpaper HD");
				} else {
					wallpaperDir = new File(Environment.getExternalStorageDirectory() +
							File.separator + "Pictures" + File.separator + "White Wallpaper HD");
				}
				if (!wallpaperDir.exists()) {
					wallpaperDir.mkdirs();
				}

				String dirFilename = wallpaperDir.getAbsolutePath();
				if (dirFilename != null) {
					dirFilename = uniqueFileName(dirFilename, newWallpaperName, wallpaperExtension);
				}

				final File destinationWallpaperFile;
				final Uri destinationUri;
				if (dirFilename != null) {
					destinationUri = Uri.parse(dirFilename);
					if (destinationUri != null) {
						destinationWallpaperFile = new File(destinationUri.getPath());
					} else {
						destinationWallpaperFile = null;
					}
				} else {
					destinationUri = null;
					destinationWallpaperFile = null;
				}
				if (destinationWallpaperFile != null) {
					try {
						sourceWallpaperFile = getResources().getAssets().openFd(fileName);
						copyStream(sourceWallpaperFile, destinationWallpaperFile);
						// Asks the media scanner to index the new file so it can appear in
						// MediaStore.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return destinationUri;
			}
		}

		return null;
	}

	private static String uniqueFileName(String dir, String fileName, String extension) {
		String filename = fileName+extension;
		File file = new File(dir, filename);

		if (file.exists()) {
			// Filename exists, make it unique by adding number to filename
			int position = 0;
			// Counts up from 1 until a free name is found: if wallpaper.jpg is taken, it tries
			// wallpaper1.jpg, then wallpaper2.jpg, and so on.
			while (file.exists()) {
				position++;
				filename = fileName+position+extension;
				file = new File(dir, filename);
			}
		}
		// The result is a file URI string, not a bare path.
		return "file://" + dir + File.separator + filename;
	}

	private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			int bytesread;
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));

			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((bytesread = in.read(buf)) != -1) {
				out.write(buf, 0, bytesread);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// The exception is printed and rethrown, so createWallpaperFile's handler still sees
			// the failure.
			throw ioe;
		} finally {
			try {
				// Both streams are closed whether or not the copy succeeded.
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	@Override
	public final void onItemClick(final int position) {
		try {
			// The class is resolved by name at run time; if the detail activity class is absent,
			// the tap does nothing.
			final Class<?> contentClass = Class.forName("com.mivorio.dev741887.app962872.Gallery199946_Content");
			final Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the tapped position under index_position; CLEAR_TOP
			// removes any activities above an existing instance of it.
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			// No detail activity available
		}
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Binds one thumbnail per entry of the photo_index_files array, sized by the activity's column
	 * width.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageCache = null;
        int photoArrayId = R.array.Gallery199946_photo_index_files;
        String[] photoFiles;
		private final LayoutInflater inflater;
		private ItemClickListener clickListener;
		private int thumbSize;

		Resources resources;

		public PhotoAdapter(final Context context, int size, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			thumbSize = size;
			clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			final View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemView, thumbSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			final PhotoViewHolder vh = (PhotoViewHolder) holder;
			if (vh != null) {
				if (vh.thumbnail != null) {
					// Uses the same asset folder as getPhotoPath, but takes its names from the
					// index array.
					final String fileName = "Gallery199946/gallery_0/" + photoFiles[position];

					final ThumbnailLoadTask task = new ThumbnailLoadTask(vh.thumbnail, fileName);
					// The tag marks which file this view is waiting for; it is cleared when the
					// cache returns an image right away, and stays set otherwise.
					vh.thumbnail.setTag(fileName);

					final BitmapDrawable cachedImage = imageCache.loadImage(fileName, task);
					if (cachedImage != null) {
						vh.thumbnail.setImageDrawable(cachedImage);
						vh.thumbnail.setTag(null);
					}
				}

			}
		}


		/**
		 * A square thumbnail cell that forwards taps and context-menu requests to the activity.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			public PhotoViewHolder(final View itemView, int thumbSize, ItemClickListener listener) {
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				// No context menu is registered when both wallpaper and share are disabled.
				if(wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(final View itemView) {
				if (clickListener != null) {
					// getAdapterPosition can return NO_POSITION, which is passed on unchanged.
					final int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View itemView, final ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The position is carried in the item id so onContextItemSelected can recover
					// it; group ids 1 (Menu.FIRST) and 3 select the action.
					menu.add(Menu.FIRST /*group id*/, position /*item id*/, 0 /* order */,
							R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0,
							R.string.photo_context_menu_share);
				}
			}

		}

	}



	/**
	 * Declared as an inner, non-static class so it can read and clear the activity's
	 * wallpaperSetPending flag.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// Any wallpaper change while the flag is set counts as success; changes that arrive
			// with the flag clear are ignored.
			if (wallpaperSetPending) {
				// Inform the user that the wallpaper was successfully set
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
}
