/*
 * Full-screen player: it takes a clip name from the "vname" extra, plays the matching raw resource
 * on a loop, and steps forward or back through "h1" to "h12" with wrap-around. onCreate sizes the
 * two arrow images relative to the screen, starts loading an interstitial and plays the received
 * clip. btn_next and btn_priv change videoName, call playTheVideo, and then show a ready ad or
 * request a new one. Names that do not start with "h" are neither stepped nor played.
 */
package com.zendarix.tj5hd3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class act_full extends Activity {

    VideoView vplayer;
    String videoName;
    private InterstitialAd interstitial;
    private AdRequest adRequestfull;
    private Global global;
    ImageView imgpriv ;
    ImageView imgnxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_full);


        Bundle b = getIntent().getExtras();

        if(b!=null)
        {
            // The value comes from MainActivity.makefullscreen, for example "h5".
            videoName = (String) b.get("vname");

        }

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize fills size with the display's width and height in pixels.
        display.getSize(size);
        int screen_width = size.x ;

        int screen_height = size.y;



        ImageView imgpriv =findViewById(R.id.imageView);
        ImageView imgnxt =findViewById(R.id.imageView2);

        // Each arrow image gets a ninth of the screen width and a fifth of its height. On a
        // 1920x1080 screen that is 1920/9 = 213 and 1080/5 = 216 pixels after integer division.
        // requestLayout applies the changed params.
        imgpriv.getLayoutParams().width = screen_width/9;
         imgpriv.getLayoutParams().height= screen_height /5;
         imgpriv.requestLayout();
        imgnxt.getLayoutParams().width = screen_width/9;
        imgnxt.getLayoutParams().height= screen_height /5;
        imgnxt.requestLayout();

        // The first interstitial has no listener, so it is shown only by a later button press once
        // isLoaded is true.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ad_unit_idfull));
        adRequestfull = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestfull);
        vplayer=findViewById(R.id.vplayer);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(vplayer);

        vplayer.setMediaController(mediaController);


        // Runs after vplayer and its controller are set up, because playTheVideo uses vplayer.
        playTheVideo(videoName);

    }

    /**
     * Stores the name in videoName and plays the clip only when the name starts with "h". The
     * resource is found by name, as in MainActivity. The completion listener restarts the clip so
     * it loops.
     */
    private void playTheVideo(String videox) {

        videoName = videox ;
        if (videoName.substring(0,1).equals("h")) {
            int resID=getResources().getIdentifier(videoName, "raw", getPackageName());
            String path = "android.resource://" + getPackageName()+ "/" +  resID ;
            vplayer.setVideoURI(Uri.parse(path));
            vplayer.start();
            vplayer.canSeekForward();
            vplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    vplayer.start();
                }
            });
        }
    }

    public void btn_next(View view) {
        if (videoName.substring(0,1).equals("h")) {
        // The digits after "h" are parsed and incremented: "h7" becomes "h8", and "h12" becomes
        // 13, which wraps to "h1".
        int nextv = Integer.parseInt(videoName.substring(1));
        nextv++;
            if (nextv > 12) {
                nextv = 1;
            }
            videoName = "h" + nextv;
        }
        playTheVideo(videoName);

        // A ready ad is shown; otherwise, unless one is still loading, a new request replaces
        // the old interstitial and is shown once it loads.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        else if (!interstitial.isLoading()) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.ad_unit_idfull));
            adRequestfull = new AdRequest.Builder().build();
            interstitial.loadAd(adRequestfull);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }
            });
        }
    }

    public void btn_priv(View view) {
        if (videoName.substring(0,1).equals("h")) {
            // The digits after "h" are parsed and decremented: "h1" becomes 0, which wraps to
            // "h12".
            int nextv = Integer.parseInt(videoName.substring(1));
            nextv--;
            if (nextv < 1) {
                nextv = 12;
            }
            videoName = "h" + nextv;
        }
        playTheVideo(videoName);

        // Uses the same ad handling as btn_next.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        else if (!interstitial.isLoading()) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.ad_unit_idfull));
            adRequestfull = new AdRequest.Builder().build();
            interstitial.loadAd(adRequestfull);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }
            });
        }
    }

}
