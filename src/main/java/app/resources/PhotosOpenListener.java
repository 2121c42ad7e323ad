/*
 * Click listener for a photo attachment in an entry list. A click opens the photo dialog for the
 * inherited attachment, sized with the screen height from AppConfig.
 */
package app.resources;

import android.view.View;

import app.diary.util.DiaryUtils;

public class PhotosOpenListener extends PhotoClickListener {

    public final EntryListFragment fragment;

    public PhotosOpenListener(EntryListFragment fragment, Attachment attachment) {
        super(attachment);
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DiaryUtils.showPhotoDialog(1, fragment.getContext(),
                "photos", attachment, AppConfig.getInstance(fragment.getContext()).screenHeight);
    }

}
