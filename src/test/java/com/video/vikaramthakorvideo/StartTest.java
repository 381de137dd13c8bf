package com.video.vikaramthakorvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void launcherReachesTheHomeScreenWhoseButtonsOpenCameraAndGallery() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        MainListView home = started(MainListView.class);
        assertSame(home, Tab4Selfi.mainfra.getActivity());

        click(home, R.id.btn_camera);
        started(CameraPreviewActivity.class);

        click(home, R.id.btn_gallery);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
    }
}
