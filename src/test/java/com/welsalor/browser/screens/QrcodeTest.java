/*
 * Robolectric tests of QR scanning from the home page, where the toolbar button asks for the
 * camera permission and, once it is granted, starts QrcodeActivity for request code 1001. The test
 * raises the preview surface's callbacks so the activity opens its camera, then feeds it preview
 * frames built by frame(). A frame holding a code finishes the scanner with the decoded text as
 * result data, which MainActivity loads in a web view. Without the permission a toast shows and no
 * scanner starts.
 */
package com.welsalor.browser.screens;

import static com.welsalor.browser.BrowserTestSupport.currentWebView;
import static com.welsalor.browser.BrowserTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welsalor.browser.BrowserTestSupport;
import com.welsalor.browser.R;
import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.activities.QrcodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The home QR button → QrcodeActivity decodes camera frames → MainActivity opens the text. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeTest {

    /**
     * The 300x300 code drawn at x 170, y 90 ends at x 470 and y 390, so it stays inside both
     * bounds.
     */
    private static final int WIDTH = 640, HEIGHT = 480; // the camera's preview size

    @Before
    public void setUp() throws Exception {
        BrowserTestSupport.resetDatabase();
    }

    @Test
    public void cameraFrameWithQrCodeIsDecodedAndOpened() throws Exception {
        // Granting the permission up front lets the button start the scanner directly instead of
        // requesting it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = launch();
        main.findViewById(R.id.toolbar_menu_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        // setup() runs the scanner's lifecycle, but its surface is not created until the callbacks
        // below are called.
        QrcodeActivity scanner = Robolectric.buildActivity(QrcodeActivity.class, started.intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) scanner.findViewById(R.id.qrcode_preview)).getFakeSurfaceHolder();
        // Calling every registered surfaceCreated is what makes the activity open the camera and
        // start the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera is read from the activity's private field by reflection to get the shadow
        // that delivers preview frames.
        Field field = QrcodeActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        ShadowCamera camera = shadowOf((Camera) field.get(scanner));
        assertTrue(camera.isPreviewing());

        // A blank frame decodes to nothing and the scanner stays open; only the frame holding a
        // code finishes it.
        camera.invokePreviewCallback(frame(null));
        assertFalse(scanner.isFinishing());
        camera.invokePreviewCallback(frame("http://localhost/qr"));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("http://localhost/qr", result.getDataString());

        // a result with no data, or no URI in it, leaves the home page
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // Neither result above opened a page, so no web view exists yet; the third, carrying the
        // URI, loads it.
        assertNull(currentWebView(main));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("http://localhost/qr", shadowOf(currentWebView(main)).getLastLoadedUrl());
    }

    @Test
    public void refusedCameraPermissionShowsAToastAndNoScanner() {
        MainActivity main = launch();
        main.findViewById(R.id.toolbar_menu_button).performClick();
        // Without a grant the button only requests the permission, and the denial is then
        // delivered by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.allow_camera_permission), ShadowToast.getTextOfLatestToast());
        // Every recorded start is checked: the permission request has no component, so a scanner
        // intent would fail the assertion.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertNull(next.intent.getComponent()); // only the permission request, no scanner
        }
    }

    /** An NV21 preview frame: white, with the QR code of text drawn black in the luminance plane. */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a full luminance plane of WIDTH*HEIGHT bytes followed by interleaved chroma at
        // half that size, so 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        // Luminance 255 is white and chroma 128 is neutral, so the frame starts plain white with
        // no colour.
        Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) 255);
        Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Each set bit becomes luminance 0 at row 90+y, column 170+x; bit (0,0)
                        // lands at 90*640+170 = 57770.
                        nv21[(90 + y) * WIDTH + 170 + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }
}
