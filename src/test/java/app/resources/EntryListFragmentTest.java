/*
 * Checks today's page after the first run: the welcome card's stars, emotion, text and category
 * labels. It also checks the card's share button, which must start a chooser around a send intent
 * with an HTML text body and the entry's photos as content URIs.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnonix.commondiary.MainActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryListFragmentTest {

    // J2: at the first run today's page shows the welcome entry: five stars, its emotion, text and categories
    @Test
    public void firstRunPageShowsWelcomeCard() {
        MainActivity activity = EntryScreens.start();
        View card = EntryScreens.today(activity).getView().findViewById(ViewIds.entry_display_cv);
        // Each star is one child view, so five children mean a five-star rating.
        assertEquals(5, ((ViewGroup) card.findViewById(ViewIds.entry_display_stars_ll)).getChildCount());
        assertEquals(View.VISIBLE, card.findViewById(ViewIds.entry_display_emotion_iv).getVisibility());
        assertEquals(activity.getString(StringIds.first_description),
                ((TextView) card.findViewById(ViewIds.entry_display_notes_tv)).getText().toString());
        // Category labels are shown joined by a comma and a space.
        assertEquals("Home, Leisure", ((TextView) card.findViewById(ViewIds.entry_display_categories_tv)).getText().toString());
    }

    // J8: the card's share button sends the entry as HTML text with its photos as FileProvider URIs
    @Test
    public void shareSendsHtmlBodyAndPhotoUris() throws Exception {
        MainActivity activity = EntryScreens.start();
        File photo = EntryPhotosTest.jpeg(new File(activity.getExternalFilesDir(null), "photos/IMG_s.jpg"), 8, 8);
        // The photo is stored against today's first-run entry so that the share includes it.
        DiaryRepository.getInstance(activity).savePhoto(new Attachment(activity.config.todayText, photo.getName(), photo.getPath(), ""));
        EntryScreens.today(activity).getView().findViewById(ViewIds.entry_display_share_ib).performClick();

        // The share starts a chooser, and the send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        String body = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The body must hold five star characters, the emotion label and the welcome text; passing
        // the body as the message prints it on failure.
        assertTrue(body, body.contains("★★★★★") && body.contains("Loved") && body.contains(activity.getString(StringIds.first_description)));
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // A file under photos/ in the external files directory maps to the provider's authority
        // followed by the same photos/ path.
        assertEquals("content://com.talnonix.handydiary.fileprovider/photos/IMG_s.jpg", uris.get(0).toString());
    }
}
