package com.video.vikaramthakorvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;

import com.sun.net.httpserver.HttpServer;
import com.video.vikaramthakorvideo.Classes.GetServices;
import com.video.vikaramthakorvideo.Classes.Image;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

public class SuitListTest extends AppTestBase {

    /**
     * Home, its camera button, the camera's suits button: the suit list, once its answer is in.
     */
    private SuiteViewActivity openFromCamera() throws Exception {
        MainListView home = Robolectric.buildActivity(MainListView.class).setup().get();
        click(home, R.id.btn_camera);
        click(started(CameraPreviewActivity.class), R.id.img_suites);
        SuiteViewActivity suits = started(SuiteViewActivity.class);
        idleUntil(() -> suits.progressBar.getVisibility() == View.GONE);
        return suits;
    }

    /**
     * Points the app's server at an answerer on this machine that gives this body to any request.
     */
    private HttpServer answer(String body) throws Exception {
        HttpServer answerer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answerer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answerer.start();
        GetServices.ImageUrl = "http://127.0.0.1:" + answerer.getAddress().getPort() + "/images";
        return answerer;
    }

    @Test
    public void gridFillsWithOneCellPerPictureThatTheServerHolds() throws Exception {
        File pictures = startServer();
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            writePicture(new File(pictures, name), 10, 10, BLUE);
        }
        Adapter grid = openFromCamera().gridView.getAdapter();
        assertEquals(3, grid.getCount());
        assertEquals("c.png", ((Image) grid.getItem(2)).getImage());
    }

    @Test
    public void aTapOpensTheScreenThatAskedCameraFirstAndDoesNothingWithoutAFlag() throws Exception {
        writePicture(new File(startServer(), "a.png"), 10, 10, BLUE);
        SuiteViewActivity suits = openFromCamera();
        GalleryImageActivity.Gallaryclick = true;
        View cell = suits.gridView.getAdapter().getView(0, null, suits.gridView).findViewById(R.id.imageView);
        cell.performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("a.png", back.getStringExtra("image"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        started(CameraPreviewActivity.class);
        assertFalse(CameraPreviewActivity.clickonsuiteview);
        assertTrue(GalleryImageActivity.Gallaryclick);
        assertTrue(suits.isFinishing());

        GalleryImageActivity.Gallaryclick = false;
        cell.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void badAnswersLeaveTheRestOrAnEmptyGridAndHideTheSpinner() throws Exception {
        HttpServer answerer = answer("{\"IMAGE_URL\": \"x\", \"result\": [{\"id\": \"1\", \"app_id\": \"21\", \"image\": \"a.png\"},"
                + " {\"id\": \"2\", \"app_id\": \"21\", \"image\": \"b.png\", \"datetime\": \"2026-12-15 10:00:00\"}]}");
        Adapter grid = openFromCamera().gridView.getAdapter();
        assertEquals(1, grid.getCount());
        assertEquals("b.png", ((Image) grid.getItem(0)).getImage());
        answerer.stop(0);

        answerer = answer("{\"IMAGE_URL\": \"x\"}");
        assertNull(openFromCamera().gridView.getAdapter());
        answerer.stop(0);

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        GetServices.ImageUrl = "http://127.0.0.1:" + closedPort + "/images";
        assertNull(openFromCamera().gridView.getAdapter());
    }
}
