// Stand-in for Android's system media provider (authority "media"), which Robolectric, the app's host here, lacks:
// MediaStore.scanFile, which Android calls for a file:// EXTRA_OUTPUT of ACTION_IMAGE_CAPTURE (target SDK < 30),
// gets that file's own URI. Named in robolectric.properties, so every run of the app (tests and the start) has it.
package net.quanorel.user;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

@Implements(MediaStore.class)
public class MediaStoreShadow extends ShadowMediaStore {
	@Implementation
	protected static Uri scanFile(ContentResolver resolver, File file) {
		return Uri.fromFile(file);
	}
}
