package com.mivorio.dev741887.app962872;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assets;

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		String file = uri.getPath().substring(1);
		long size = 0L;

		if (file != null) {
			// The asset is opened here only to learn its length; any IOException leaves size at 0.
			try {
				AssetFileDescriptor afd = assets.openFd(file);

				if (afd != null) {
					size = afd.getLength();

					try {
						afd.close();
					} catch (IOException e) {
						// Ignore
					}
				}
			} catch (IOException e) {
				// ignore
			}
		}

		final String[] columns;

		// When the asset could not be opened, or has length 0, the SIZE column is left out
		// entirely rather than reported as 0.
		if (size == 0L) {
			columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA };
		} else {
			columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
					MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		}

		final MatrixCursor c = new MatrixCursor(columns);

		if (size == 0L) {
			// Display name and data both carry the last path segment, and the MIME type is fixed
			// to JPEG, matching getType.
			c.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		} else {
			c.addRow(new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
		}

		return c;
	}

	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
		String file = uri.getPath().substring(1);
		if (file == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}

		try {
			// An IOException from openFd, such as for an unknown asset name, reaches the caller as
			// FileNotFoundException with a localized message.
			return assets.openFd(file);
		} catch (IOException iox) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter,
			final Bundle opts) throws FileNotFoundException {
		String file = uri.getPath().substring(1);
		if (file == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}

		try {
			// Same lookup as openAssetFile; the MIME filter and options are not consulted.
			return assets.openFd(file);
		} catch (IOException iox) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	private static String getErrorMessage(final Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(final Uri uri) {
		// just assume JPEG for simplicity
		return "image/jpeg";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
		return null;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
			final String[] selectionArgs) {
		return 0;
	}
}
