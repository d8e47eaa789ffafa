package com.mivorio.dev672710.app676513;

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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * This activity shows the gallery photos in a pager.
 */
public class Gallery114259_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    
    int selectedIndex = -1;

    /**
     * When true we'll show the image at the index position passed to us
     * in the intent. If false we'll discard the index position that was
     * passed in the intent.
     */
    private boolean restoreIndexFromIntent = true;

    /**
     * Set to true if photos can be set as Wallpaper
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperBlocked();
    
    /**
     * Set to true if we should show the share option
     */
    private boolean shareEnabled = true;

    /**
     * Set to true to use the caption panels by default.
     * Set to false to hide them by default.
     */
    private boolean captionsDefault = true;

    /**
     * Make a BroadcastReceiver so we know when the wallpaper has changed.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Set to true when we expect the wallpaper to change soon
     */
    private boolean wallpaperPending = false;

    /**
     * The current state of the captions layer
     */
    private boolean captionsVisible = captionsDefault;
    
    /**
     * Data and UI bindings for each photo
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private ImageCache photoLoader = null;
    
    /**
     * Set the currently displayed photo as the Wallpaper
     * @param position The index of the photo to use.
     */
    private void setPhotoAsWallpaper(int position) {
    	if (!wallpaperEnabled) {return;}
    	
    	// Before Gingerbread, when no chooser can be used, the asset stream goes straight to
    	// WallpaperManager; otherwise the photo is copied to storage and handed to another app.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.canUseChooser()) {
    		final String assetName = getPhotoAssetPath(position);
    		if (assetName != "") {
    			// Set the wallpaper directly from the asset.
	    		try {
	    			// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast caused by
	    			// this call shows the success toast; it is reset on failure so a later
	    			// unrelated change stays silent.
	    			wallpaperPending = true;
		        	Resources res = getResources();
		        	AssetManager am = res.getAssets();
		        	InputStream is = am.open(assetName);
					WallpaperManager.getInstance(this).setStream(is);
					is.close();
	    		} catch (IOException e) {
	    			wallpaperPending = false;
	    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    		}
    		}
    	} else if (wallpaperEnabled) {
	    	// Save the photo to storage so the system can use it as a wallpaper.
    		final String assetName = getPhotoAssetPath(position);
    		if (assetName != "") {
    			// The copy gets a unique name, so each request leaves a new file in the pictures
    			// folder.
    			Uri fileUri = savePhotoToStorage(position, wallpaperEnabled);
    			File outputFile = new File(fileUri.getPath());

    			// Get the content URI for the image file.
	    		Uri photoUri = null;
	    		String filePath = outputFile.getAbsolutePath();
	    		// Looks up the MediaStore row for this file by its DATA path. The scan started in
	    		// savePhotoToStorage runs asynchronously, so the row may not exist yet.
	    		Cursor fileCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA+"=? ",new String[] {filePath}, null );
	    		if (fileCursor != null && fileCursor.moveToFirst()) {
	    		    int id = fileCursor.getInt(fileCursor.getColumnIndex(MediaStore.MediaColumns._ID));
	    		    // For example, row id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
	    		    photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    		} else if (outputFile.exists()) {
	    		    // Without a row, one is inserted for the path, but only if the copy actually
	    		    // exists on disk.
	    		    ContentValues values = new ContentValues();
	    		    values.put(MediaStore.Images.Media.DATA, filePath);
	    		    photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    		}
	    		if (fileCursor != null) {
	    		    fileCursor.close();
	    		}

	    		// If we were able to get the URI for the photo we can now send this to the OS with an intent so we can prompt the
	    		// user to use it as a Wallpaper.
	    		if (photoUri != null) {
	    	        // ATTACH_DATA with an image type lets the user choose any app that can use the
	    	        // image, including wallpaper setters. The chooser always asks instead of using
	    	        // a default app.
	    	        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
	    	        intent.setDataAndType(photoUri, "image/*");
	    	        intent.putExtra("mimeType", "image/*");
	    	        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	    	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	        try {
	    	            startActivity(intent);
	    	        } catch (ActivityNotFoundException e) {
	    	        	// If nothing can handle the chooser, this first tries the system wallpaper
	    	        	// picker, then falls back to setting the asset stream directly.
	    	        	if (WallpaperHelper.hasWallpaperPicker()) {
							WallpaperHelper.openWallpaperPicker(this);
	    	        	}
	    	        	else {
		    	        	try {
		    	        		if (assetName != "") {
						    		try {
						    			wallpaperPending = true;
							        	Resources res = getResources();
							        	AssetManager am = res.getAssets();
							        	InputStream is = am.open(assetName);
										WallpaperManager.getInstance(this).setStream(is);
										is.close();
						    		} catch (IOException ioE) {
						    			wallpaperPending = false;
						    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						    		}
		    	        		}
		    	            }
		    	            catch (NullPointerException npe)
		    	            {
		    	            	// Failed to set the wallpaper.
		    	            }	        		
	    	        	}
	    	        }
	    		}
    		}
    	}
    }
	
	/**
	 * Tells the user when a wallpaper we set has been applied.
	 */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Only wallpaper changes requested here get a toast. The flag is cleared so one
        	// request gives at most one toast.
        	if (wallpaperPending) {
	            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperPending = false;
        	}
        }
    }
    
	@Override
	public final void onPageScrollStateChanged(int state) {}

	/**
	 * Called when the ViewPager scrolls between pages
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a scroll both the current page and the next one can be on screen, so both get the
		// state. position+1 past the last page is ignored by the range check in applyCaptionState.
		applyCaptionState(position, captionsVisible, false);
		applyCaptionState(position+1, captionsVisible, false);
	}

	/**
	 * Called when a page has been selected
	 */
	@Override
	public final void onPageSelected(int position) {
		applyCaptionState(position, captionsVisible, false);
	}

    /**
     * Called when the instance is created. We will set up the viewer and initially select the requested image
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		initLayout();
		
        if (savedInstanceState != null) {
            // Defaults to true when the bundle has no "CaptionState" entry. The key must match the
            // one written in onSaveInstanceState.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
        	captionsVisible = captionsDefault;
        }
        
        photoLoader = ImageCache.getInstance(this);
        
        // Register the BroadcastReceiver for wallpaper changes
        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver leaks or unregisterReceiver throws IllegalArgumentException.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);
        
        // Configure the photo viewer and the pager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        
        // Set up the pager UI
        pager = (PhotoViewPager)findViewById(R.id.pager);
    	// Converts 16dp to pixels for the gap between pages. For example, at density 2.0 the gap
    	// is 32px.
    	pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
 
        // Show the image at the index passed in the intent.
        if (restoreIndexFromIntent) {
	        Bundle extras = getIntent().getExtras();  
	        // -1 is both the default and the "no request" value, so a missing extra or an extra of
	        // -1 leaves the pager on its first page.
	        int restoredIndex = -1;
	        if (extras != null) {
	        	// Extract the requested index from the intent extras.
	        	restoredIndex = extras.getInt("index_position", -1);
	        }
	        if (restoredIndex != -1) {
	        	pager.setCurrentItem(restoredIndex, false);
	        }
        }
        
        // Display the Ad
        AdBanner.show(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSize.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    /**
     * Unregister the wallpaper receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }
    
    /**
     * Called when the activity is paused. 
     */
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    /**
     * Called when the activity is brought back into the foreground
     */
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
	 * Save the caption visibility.
	 */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    	super.onSaveInstanceState(outState);
    	
    	if (outState != null) {
    		// Read back under the same key in onCreate and onRestoreInstanceState.
    		outState.putBoolean("CaptionState", captionsVisible);
    	}
     }

    /**
     * This is an adapter that provides and binds the photo views to the pager.
     * Each page holds a PhotoViewerFragment.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    	
    	/**
    	 * Holds weak references so this map never keeps a destroyed fragment alive. Entries are
    	 * cleared but not removed, so get() can return null and callers must check it.
    	 */
    	Map<Integer, WeakReference<Fragment>> fragmentsByPosition;
    	
    	public PhotoPagerAdapter(FragmentManager fmngr) {
            super(fmngr);
            fragmentsByPosition = new HashMap<Integer, WeakReference<Fragment>>();
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            
            WeakReference<Fragment> fragmentWeakRef = fragmentsByPosition.get(position);
            if (fragmentWeakRef != null) {
    			fragmentWeakRef.clear();
    		}
        }

        /**
         * The number of pages is the same as the number of photo files.
         */
		@Override
		public int getCount() {
			// Page count follows the photo_files array. The titles and captions arrays need at
			// least as many entries, or getItem throws ArrayIndexOutOfBoundsException.
			return getResources().getStringArray(R.array.Gallery114259_photo_files).length;
		}

		/**
		 * Return the fragment for the photo page.
		 * 
		 * @param position
		 *            The page of the selected child.
		 * @return The Fragment.
		 */
		@Override
		public Fragment getItem(int position) {

			// Make sure the resources exist
			Resources res = getResources();
			if (res == null) {
				return null;
			}

			// Get the title, captions and image file paths for all of our images
			final String[] paths = res.getStringArray(R.array.Gallery114259_photo_files);
			final String[] titles = res.getStringArray(R.array.Gallery114259_photo_titles);
			final String[] captions = res.getStringArray(R.array.Gallery114259_photo_captions);
			if (paths == null || titles == null || captions == null) {
				return null;
			}

			// Make a new PhotoViewerFragment for the selected page
			final String pathToLoad = "Gallery114259/gallery_676513_672710_114259/" + paths[position];
			final String titleToDisplay = titles[position];
			final String captionToDisplay = captions[position];
			// New pages start with the current caption state, so pages created after a toggle need
			// no separate update.
			PhotoViewerFragment result = PhotoViewerFragment.newInstance(pathToLoad, titleToDisplay, captionToDisplay, captionsVisible, photoLoader);
			return result;
		}
		
		   @Override
	        public Object instantiateItem(ViewGroup container, int position) {
	            // Returns the fragment already held for this position if there is one, which is
	            // why applyCaptionState can call this to look a page up. The cast relies on
	            // getItem only creating PhotoViewerFragment instances.
	            Object o = super.instantiateItem(container, position);
	            if (o != null) {
	                PhotoViewerFragment backedFragment = (PhotoViewerFragment) o;
	                WeakReference<Fragment> fragmentWeakRef = fragmentsByPosition.get(position);
	      	
	                if (fragmentWeakRef != null) {
	        			fragmentWeakRef.clear();
	        		}
	                
	                // Replaces any older reference so the map always points at the live instance
	                // for this position.
	                fragmentsByPosition.put(position, new WeakReference<Fragment>(backedFragment));
	            }

	            return o;
	        }
    }
    
    /* Button Handling */
    
    /**
     * Create a context menu for the photo pages with the enabled Wallpaper and Share options.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Tag our menu item with a group so we can identify it from the other available menus in the application.
		if (wallpaperEnabled) {
			// onContextItemSelected dispatches on the group id, not the item id: 1 is wallpaper
			// and 3 is share. Both items use item id 0, so the groups must stay distinct and match
			// that switch.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);	
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	
    	// Get the selected image position
        final int index = pager.getCurrentItem();
        boolean result = false;
        
        if (index != -1) {
        	switch (item.getGroupId()) {
        		case 1:
        			if (wallpaperEnabled) {
        				checkPermissionAndSetWallpaper();
        			}
        			break;
        		case 2:
        			break;
        		case 3:
        			if (shareEnabled) {
	            		Intent shareIntent = createShareIntent(index);
	    				if (shareIntent != null) {
	        				startActivity(shareIntent);
	        			}
        			}
        			break;
        		default:
        			return super.onContextItemSelected(item);
        	}
        	result = true;
        } else {
        	result = super.onContextItemSelected(item);
        }
        
        return result;
    }
    
    // Show the Set as Wallpaper button on the Options menu if we're enabled
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        if (menu != null) {
        	// Captions and wallpaper items come from the menu resource and are removed here when
        	// disabled.
        	if (!captionsDefault) {
        		menu.removeItem(R.id.captions);
        	}
	        if (!wallpaperEnabled) {
	        	menu.removeItem(R.id.set_as_wallpaper);
	        }
        }
        
        if (shareEnabled) {
        	// The share item is added in code under R.id.share so onOptionsItemSelected handles
        	// it.
        	MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        	if (shareMenuItem != null) {
        		shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		        if(shareMenuItem!=null){
		        	shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		        	shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
		        }
        	}
        }

        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        
        switch (item.getItemId()) {
    		case R.id.set_as_wallpaper:
    			checkPermissionAndSetWallpaper();
    			break;
    		case R.id.captions:
                // Only the current page animates. Other live pages switch without animation, and
                // pages not yet created take the new state from getItem.
                captionsVisible = !captionsVisible;
                final int currentPosition = this.pager.getCurrentItem();
                
                applyCaptionState(currentPosition, captionsVisible, true);
                
                // Make sure all other pages are showing/hiding captions appropriately (in case we scroll, etc.)
                for (int position = 0; position < pagerAdapter.getCount(); position++) {
                	WeakReference<Fragment> fragmentWeakRef = pagerAdapter.fragmentsByPosition.get(position);
                	PhotoViewerFragment notVisibleFragment = null;
                	if (fragmentWeakRef != null) {
                		notVisibleFragment = (PhotoViewerFragment) fragmentWeakRef.get(); 
                	}
                    if (position != currentPosition && notVisibleFragment != null) {
                    	notVisibleFragment.setCaptionVisible(captionsVisible, false);
                    }
                }
    			break;
    		case R.id.share:
        		startActivity(createShareIntent(pager.getCurrentItem()));
    			break;
    		default:
    			result = super.onOptionsItemSelected(item);
    			break;
        }
        return result;
    }
    
    /**
     * Create an intent to open the share dialog.
     */
    private Intent createShareIntent(int position) {
		Intent shareIntent = null;
		if (shareEnabled) {
			shareIntent = null;
			final Intent innerShareIntent = new Intent(Intent.ACTION_SEND);
			if (shareEnabled) {
				innerShareIntent.setType("image/jpeg");
				final String assetName = getPhotoAssetPath(position);
    			if (assetName != "") {
    				// The share URI is the provider authority followed by the asset path. For
    				// example, "a.jpg" becomes
    				// ".../FileAssetProvider/Gallery114259/gallery_676513_672710_114259/a.jpg".
    				innerShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev672710.app676513.provider.FileAssetProvider" + "/" + assetName));
        			shareIntent = innerShareIntent;
    			}
			}
			// Stays null when the position has no asset path, so this method can return null.
			if (shareIntent != null) {
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		
		return shareIntent;
    }
    
    /**
     * Returns the asset path for the image to display at the selected index
     */
    private String getPhotoAssetPath(int position) {
    	String result = "";
    	Resources res = getResources();
    	String[] paths = res.getStringArray(R.array.Gallery114259_photo_files);
    	
		// Returns "" for a position out of range or for an empty entry; callers compare against ""
		// before using the result.
		if (position >= 0 && position < paths.length && !"".equals(paths[position])) {
			result = "Gallery114259/gallery_676513_672710_114259/" + paths[position];
		}

    	return result;
    }
    
    /**
     * Returns a file URI for a name that doesn't exist yet in the given folder,
     * numbering the name if needed.
     */
    private static String uniqueFilePath(String path, String name, String ext) {
        // Numbers the name until it is free. For example, if wallpaper.jpg and wallpaper1.jpg
        // exist, this returns ".../wallpaper2.jpg". The name is only checked, not reserved.
        String result = name + ext;
        File f = new File(path, result);
        int uniqueNumber = 0;
        while (f.exists()) {
            result = name + (++uniqueNumber) + ext;
            f = new File(path, result);
        }
        result = "file://" + path + File.separator + result;
        return result;
    }
    
    /**
     * Copies the contents of an asset file to the given file
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File toFile) throws IOException {
		InputStream in = null;
	    OutputStream out = null;
	    try {
	    	final byte[] buf = new byte[8192];
	        in = new BufferedInputStream(assetFile.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(toFile));
	        int len;
	        // Copies in 8 KB chunks until read returns -1 at the end of the asset.
	        while ((len = in.read(buf)) != -1) {
	            out.write(buf, 0, len);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        throw e;
	    } finally {
	        // Both streams are closed whether or not the copy succeeded. A failure while closing
	        // is rethrown.
	        try {
	            if (in != null) {
	                in.close();
	            }
	            if (out != null) {
	                out.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	            throw e;
	        }
	    }
	}
    
    /**
     * Saves a photo to external storage and adds it to the gallery.
     * 
     * @param position The index of the photo to use.
     * @param isWallpaper Whether the photo will be used for the Wallpaper
     * @return The file URI of the saved photo.
     */
	private Uri savePhotoToStorage(int position, boolean isWallpaper) {
    	String assetName = getPhotoAssetPath(position);
		if (assetName != "") {
    		Uri fileUri = Uri.parse(assetName);
    		if (fileUri != null) {
	    		String assetFileName = fileUri.getLastPathSegment();
	    		// The extension keeps the dot, so "apple.png" gives ".png". Asset names need a
	    		// dot: without one, lastIndexOf returns -1 and substring throws
	    		// StringIndexOutOfBoundsException.
	    		String extension = assetFileName.substring(assetFileName.lastIndexOf("."));
	    		String baseFileName = assetFileName;
	    		// Wallpaper copies are named "wallpaper" plus the asset's extension, such as
	    		// wallpaper.png or wallpaper1.png. Other saves keep the asset's own name.
	    		if (isWallpaper) {
	    			if (assetFileName != null && !"".equals(assetFileName)) {
	    		    	extension = assetFileName.substring(assetFileName.lastIndexOf("."));
	    		    	baseFileName = "wallpaper";
	    		    } else {
	    		    	baseFileName = "wallpaper";
	    		    	extension = ".jpg";
	    		    }
	    		} else if (assetFileName == null || "".equals(assetFileName)) {
	    			baseFileName = "image";
	    			extension = ".jpg";
	    		}
	    		
	    		File mediaStorageDir = null;
	    		// Both branches point at the same "Pictures" subfolder; before Froyo the path is
	    		// built by hand from the external storage root.
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fruits Wallpapers");
	    		} else {
	    			mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fruits Wallpapers");
	    		}
	    		
	    		if (!mediaStorageDir.exists()) {
	    			mediaStorageDir.mkdirs();
	    		}
	    		
	    		String outputFileName = mediaStorageDir.getAbsolutePath();
	    		if (outputFileName != null) {
	    			outputFileName = uniqueFilePath(outputFileName, baseFileName, extension);
	    		}
	    		
	    		Uri outputFileUri = null;
	    		File outputFile = null;
	    		if (outputFileName != null) {
	    			outputFileUri = Uri.parse(outputFileName);
	    			if (outputFileUri != null) {
	    				outputFile = new File(outputFileUri.getPath());
	    			}
	    		}
	    		
	    		if (outputFile != null) {
		    		try {
		    			// AssetManager.openFd only works for assets stored uncompressed in the
		    			// package. If the copy fails, the partial file is removed and the URI is
		    			// still returned, so callers cannot assume the file exists.
		    			copyAssetToFile(getResources().getAssets().openFd(assetName), outputFile);
		    			// Broadcast the saved file so that it gets added to the gallery
		    			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri);
		    			// The scan adds the file to the gallery and, asynchronously, to
		    			// MediaStore.
		    			this.sendBroadcast(mediaScanIntent);
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			outputFile.delete();
		    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    		}
	    		}
	    		
	    		return outputFileUri;
    		}
    	}
    	
    	return null;
    }
    
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
    	
    	// Restore the caption state before we restore the rest of the activity.
    	if (savedInstanceState != null) {
    		captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    	}
    	
    	super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Apply the caption state to the specified fragment
     */
	private void applyCaptionState(int position, boolean visible, boolean animate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// instantiateItem returns this position's fragment, creating it if needed, so the
			// state reaches pages the pager has not built yet.
			PhotoViewerFragment fragment = ((PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position));
			if (fragment != null) {
				fragment.setCaptionVisible(visible, animate);
			}
		}
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery114259_activity_title);
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}
	
	private static MivorioActivity.ActivityConfig config = new MivorioActivity.ActivityConfig();
	
	@Override
	protected final boolean checkLicense() {
		return config.check(this, "none");
	}
	
	@Override
	public final String[] getActivityClasses() {
		
		String[] activityClasses = getResources().getStringArray(R.array.activity_000_classes);
		return activityClasses;
	}
	
	@Override
	protected final boolean isAdsEnabled() {
		return true;
	}
	
    private int storagePermissionRequestCode;
    
	private void checkPermissionAndSetWallpaper() {
		// Must equal the case value handled in onRequestPermissionsResult.
		storagePermissionRequestCode = 2;
    	if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
    	    // Should we show an explanation?
    	    if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
    	        // Show an explanation to the user and request the permission
    	        // once the user agrees.
    	    	
    	    	String alertMessage = getString(R.string.file_save_permission_request);

    	        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    	            @Override
    	            public void onClick(DialogInterface dialog, int which) {
    	                switch (which){
    	                    // Only the positive button requests the permission; any other button
    	                    // just dismisses the dialog.
    	                    case DialogInterface.BUTTON_POSITIVE:
    	                        //Yes button clicked
    	                    	android.support.v4.app.ActivityCompat.requestPermissions(Gallery114259_Content.this,
                            		new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            		storagePermissionRequestCode);
    	                        break;
    	                    default:
    	                    	break;
    	                }
    	            }
    	        };

    	        new android.support.v7.app.AlertDialog.Builder(this).setMessage(alertMessage).setPositiveButton(android.R.string.ok, dialogClickListener)
    	            .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
    	    } else {
	    	    // No explanation needed, we can request the permission.
	    	    android.support.v4.app.ActivityCompat.requestPermissions(Gallery114259_Content.this,
	            		new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
	            		storagePermissionRequestCode);
    	    }
    	} else {
    		// With the permission already held, the wallpaper is set at once without prompting.
    		setPhotoAsWallpaper(pager.getCurrentItem());
    	}		
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode, 
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setPhotoAsWallpaper(pager.getCurrentItem());
                }
                return;
            }
            default:
            	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            	break;
        }
    }


}
