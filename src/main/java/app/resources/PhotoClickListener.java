/*
 * Keeps the Attachment it was built with in a public field; a click runs no code.
 */
package app.resources;

import android.view.View;

public class PhotoClickListener implements View.OnClickListener {

    public Attachment attachment;

    public PhotoClickListener(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {

    }


}
