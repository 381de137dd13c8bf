package com.video.vikaramthakorvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class FolderTest extends AppTestBase {

    private FolderActivity openFromSave() {
        Save save = Robolectric.buildActivity(Save.class).setup().get();
        click(save, R.id.img_folder);
        dialogButton(R.id.yes1).performClick();
        return started(FolderActivity.class);
    }

    private FolderActivity openFromGalleryImageSave() {
        click(Robolectric.buildActivity(GalleryImageSave.class).setup().get(), R.id.img_folder);
        return started(FolderActivity.class);
    }

    private static int width(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void savedPicturesShowOnePerCellDecodedSmallAnEmptyFolderShowsThePlaceholderAndBackLeaves() throws Exception {
        FolderActivity folder = openFromGalleryImageSave();
        assertEquals(View.VISIBLE, folder.findViewById(R.id.ll_nofav).getVisibility());
        assertEquals(0, folder.gv.getAdapter().getCount());

        writePicture(new File(savedFolder(), "one.png"), 600, 600, RED);
        writePicture(new File(savedFolder(), "two.png"), 600, 600, BLUE);
        folder = openFromSave();
        assertEquals(View.GONE, folder.findViewById(R.id.ll_nofav).getVisibility());
        assertEquals(2, folder.gv.getAdapter().getCount());
        ImageView cell = (ImageView) folder.gv.getAdapter().getView(1, null, folder.gv);
        assertEquals(new File(folder.gv.getAdapter().getItem(1).toString()).getName(), cell.getContentDescription());
        assertEquals(150, width(cell));

        folder.onBackPressed();
        assertTrue(folder.isFinishing());
    }

    @Test
    public void aTapOpensThePreviewWhoseShareStreamsAMediaStoreUriOrSaysWhenItTakesNone() throws Exception {
        writePicture(new File(savedFolder(), "one.png"), 600, 600, RED);
        FolderActivity folder = openFromSave();
        folder.gv.performItemClick(null, 0, 0);
        assertEquals(600, width((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageView1)));
        View share = ShadowDialog.getLatestDialog().findViewById(R.id.img_share);
        share.performClick();
        assertNotNull(sharedStream());

        refuseMediaStore();
        share.performClick();
        assertEquals("Image not shared", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutMountedStorageTheScreenOpensAndSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertNull(folder.gv.getAdapter());
    }

    @Test
    public void deleteAsksAndOnlyDoneDeletesSoTheReopenedScreenNoLongerListsIt() throws Exception {
        writePicture(new File(savedFolder(), "one.png"), 60, 60, RED);
        writePicture(new File(savedFolder(), "two.png"), 60, 60, BLUE);
        FolderActivity folder = openFromSave();
        File first = new File(folder.gv.getAdapter().getItem(0).toString());
        folder.gv.performItemClick(null, 0, 0);
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.img_delete);
        delete.performClick();
        dialogButton(R.id.reject).performClick();
        assertTrue(first.exists());

        delete.performClick();
        dialogButton(R.id.done).performClick();
        assertFalse(first.exists());
        assertTrue(folder.isFinishing());
        FolderActivity reopened = started(FolderActivity.class);
        assertEquals(1, reopened.gv.getAdapter().getCount());
        assertFalse(reopened.gv.getAdapter().getItem(0).equals(first.getPath()));
    }
}
