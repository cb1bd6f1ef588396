/*
 * Lets the user place stickers over the shared edit bitmap, adjust the selected one, then flatten
 * and save the result. onCreate checks the bitmap and init wires the views, sizes StickerImageView
 * to the screen minus the bars, and after layout lines board_black_view up with the image's
 * on-screen rectangle. onResume pulls pending sticker names from StickerSelection, logs analytics
 * for each, adds the matching stickers and then clears both static fields so each batch is added
 * once. Bottom-menu positions 0 to 4 go through bottomclick to pick a mode, while callbacks from
 * myimg show or hide the menu and enable undo and redo. addok commits the stickers, saves the
 * result bitmap and posts an EventBus map before finishing.
 */
package mobi.alriro.newsticker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewAnimUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import midatix.github.com.base_libs.Utils.screen.NotchUtils;
import midatix.github.com.base_libs.dialog.ExitDialog;
import midatix.github.com.base_libs.bitmap.BitmapSaveUtils;
import midatix.github.com.base_libs.surface.panel.ImageTransformPanel;
import midatix.github.com.base_libs.sticker.ButtonStateListener;
import midatix.github.com.base_libs.sticker.Sticker;
import midatix.github.com.base_libs.sticker.StickerRes;
import collage.lib.common.core.service.tracking.AnalyticsHelper;

import tools.log.core.Logger;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.brush.MakeupButtonAdapter;
import mobi.alriro.newsticker.activity.brush.StickerImage.BoardBlackView;
import mobi.alriro.newsticker.activity.brush.StickerImage.BoardShowView;
import mobi.alriro.newsticker.activity.brush.StickerImageView;
import mobi.alriro.newsticker.data.StickerSelection;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for placing stickers on AppUtils.editBitmap. The selected sticker can be resized, faded,
 * erased or restored and straightened, and the result is saved to AppUtils.stickerResultPath. It
 * depends on StickerSelection being filled by BrushStickerActivity before onResume runs.
 */
public class AddStickerActivity extends BaseActivity {
    
	/**
	 * Last bottom-menu position chosen; issel re-applies it when a sticker becomes selected, and
	 * opening the picker through position 4 resets it to 0.
	 */
	public int oldPos=0;
    private RecyclerView rec;
    private View brushll;

    public ImageView myImageview;
    /**
     * Corners of the displayed image in rlp coordinates as x,y pairs, in the order top-left,
     * bottom-left, bottom-right, top-right; filled in the post-layout runnable in init.
     */
    public float[] imagePoints;
    private ImageView reault_iv;
    private View brushgo;
    private View brushback;
    private View picll;

    private StickerImageView myimg;

    private SeekBar sizebar;
    private SeekBar alpharlpicbar;
    private TextView alpharlpicpos;
    private TextView alpharlpicbartv;
    private TextView seekbartv;

    private MakeupButtonAdapter makeupButtonAdapter;
    public View rlp;
    private TextView sizebarshow;
    public ImageView showRealTimeSize;
    /**
     * Height offered to StickerImageView for the image, computed in init.
     */
    public int height;
    public static  int BrushStickekr=234;
	/**
	 * Event name for the second Answers event logged per sticker in addsticker.
	 */
	private String tongji="Brushsticker";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_sticker);
		// On a notched screen the status bar is made transparent, so the top bar is padded by the
		// status bar height to keep its buttons below it.
		if (NotchUtils.hasNotch(AddStickerActivity.this)) {
			StatusBarUtils.setTransparentStatusBar(AddStickerActivity.this, false, true);
			findViewById(R.id.square_top_bar).setPadding(0, StatusBarUtils.getStatusBarHeight(AddStickerActivity.this), 0, 0);
		}
		// init() reads AppUtils.editBitmap right away, so a missing or recycled bitmap must end
		// the screen before init() is reached.
		if (AppUtils.editBitmap==null||AppUtils.editBitmap.isRecycled()){
		    finish();
		    return;
        }
        init();
	}

    private void init() {

        reault_iv = findViewById(R.id.reault_iv);
        myimg= findViewById(R.id.myimg);

        picll= findViewById(R.id.picll);
        btn_back_ll=  findViewById(R.id.btn_back_ll);

        sizebarshow= findViewById(R.id.sizebarshow);

        seekbartv=  findViewById(R.id.seekbartv);

        brushll= findViewById(R.id.brushll);

        sizebar= findViewById(R.id.sizebar);

        board_show_view= findViewById(R.id.board_show_view);
        board_black_view=findViewById(R.id.board_black_view);
        alpharlpicpos= findViewById(R.id.alpharlpicpos);

        alpharlpicbar= findViewById(R.id.alpharlpicbar);

        alpharlpicbartv= findViewById(R.id.alpharlpicbartv);
        alpharlpicbartv.setTypeface( AppUtils.primaryTypeface);
        alpharlpicbartv.setText(getResources().getString(R.string.pattern_alpha));
        alpharlpicbartv.setSelected(true);

        rlp= findViewById(R.id.rlp);
        // issel copies sizebar's current progress onto each newly selected sticker, so 70 is the
        // size a first sticker gets; alpha starts fully opaque at 100.
        sizebar.setProgress(70);
        alpharlpicbar.setProgress(100);
        brushgo=  findViewById(R.id.btn_go);
        brushback= findViewById(R.id.btn_back);

        // Undo and redo stay disabled and dimmed until the ButtonStateListener set in initListener
        // reports that there is something to undo or redo.
        brushgo.setClickable(false);
        brushback.setClickable(false);
        brushgo.setAlpha(0.2f);
        brushback.setAlpha(0.2f);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int Swidth = dm.widthPixels;
        // Keeps 150 dp for the bars. For example, 1920 px tall at density 3 leaves 1920 - 450 =
        // 1470 px. The status bar height is also taken off on a notched screen.
        height = dm.heightPixels - (int) (150 * AppUtils.density);
        if(NotchUtils.hasNotch(AddStickerActivity.this)){
            int statush= StatusBarUtils.getStatusBarHeight(AddStickerActivity.this);
            height=height-statush;
        }
        myimg.setActivity(this);
        myimg.initImage(AppUtils.editBitmap,Swidth,height);
        myimg.setIsSticker(true);
        board_show_view.setSurfaceView(myimg);
        alpharlpicpos.setTypeface( AppUtils.primaryTypeface);
        sizebarshow.setTypeface( AppUtils.primaryTypeface);

        seekbartv.setTypeface( AppUtils.primaryTypeface);
        seekbartv.setText(getResources().getString(R.string.pattern_size));
        seekbartv.setSelected(true);
        // The 200 ms delay lets rlp finish layout so that setPanelSize receives its real, non-zero
        // size.
        myimg.postDelayed(new Runnable() {
            @Override
            public void run() {
                myimg.setPanelSize(rlp.getWidth(),rlp.getHeight());
            }
        },200);
        rl_show=findViewById(R.id.rl_show);
        showRealTimeSize=findViewById(R.id.show_size_real_time);


        add_sticker_image=findViewById(R.id.add_sticker_image);
        myImageview=myimg.getMyImageview();
        // Runs after layout so that the image matrix and the view sizes are real. The bitmap is
        // checked again because AppUtils.editBitmap may be cleared by then.
        myImageview.post(new Runnable() {
            @Override
            public void run() {
              if(AppUtils.editBitmap==null){
                  finish();
                  return;
              }
                //得到sticker的宽高，换算到页面上
                int bwidth=AppUtils.editBitmap.getWidth();
                int bheight=AppUtils.editBitmap.getHeight();

                Matrix matrix=myImageview.getImageMatrix();
                float[] matrixValues=new float[9];
                matrix.getValues(matrixValues);
                float xs=matrixValues[Matrix.MSCALE_X];
                float ys=matrixValues[Matrix.MSCALE_Y];
                // Example: a 1000 x 800 bitmap drawn at scale 0.9 is 900 x 720 on screen; in a
                // 1080 x 1470 rlp that gives offsets (1080 - 900) / 2 = 90 and (1470 - 720) / 2 =
                // 375, so the image is centred.
                int width= (int) (bwidth*xs);
                int height= (int) (bheight*ys);
                int topdis=(rlp.getWidth()-width)/2;
                int leftdis=(rlp.getHeight()-height)/2;

                imagePoints =new float[]{
                        topdis,leftdis,
                        topdis,leftdis+height,
                        topdis+width,leftdis+height,
                        topdis+width,leftdis,
                };

                //把四个角应用matrix矩阵，得到以view左上顶点为原点的坐标系上图片的四角坐标
                float[] currentPoints=imagePoints.clone();
                myimg.getMatrix().mapPoints(currentPoints);
                //因为boardview充满整个页面，所以要在里面找出image在中间时对应的x和y值
                tranX=-(board_black_view.getWidth()/2-width/2)+(rlp.getWidth()-myImageview.getWidth())/2;
                tranY=-(board_black_view.getHeight()/2-height/2)+(rlp.getHeight()-myImageview.getHeight())/2;
                board_black_view.setTranslationX(tranX);
                board_black_view.setTranslationY(tranY);
                board_black_view.setImageview(myImageview);

                board_black_view.setRectF(currentPoints);
            }
        });
        // initBottomMenu must run first because initListener registers the item click listener on
        // makeupButtonAdapter, which initBottomMenu creates.
        initBottomMenu();
	    initListener();
    }
    /**
     * Builds the horizontal bottom menu; its item clicks reach bottomclick through the listener
     * set in initListener.
     */
    private void initBottomMenu(){
        rec=findViewById(R.id.rec);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec.setLayoutManager(layoutManager);
        makeupButtonAdapter = new MakeupButtonAdapter(this);
        rec.setAdapter(makeupButtonAdapter);
    }

    private void initListener(){

        // Finishes without setting a result, so the caller gets Android's default RESULT_CANCELED.
        findViewById(R.id.btn_addfinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        findViewById(R.id.btn_addok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addok();
            }
        });

        // Redo and undo act only on the selected sticker, and the surface is invalidated so the
        // change is drawn at once.
        brushgo .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger. log("go");
                if(myimg.getSeletedSticker() != null) {
                    myimg.getSeletedSticker().redo();
                    myimg.getSurfaceView().invalidate();
                }
            }
        });
        brushback .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger. log("back");
                if(myimg.getSeletedSticker() != null) {
                    myimg.getSeletedSticker().undo();
                    myimg.getSurfaceView().invalidate();
                }
            }
        });


        makeupButtonAdapter
                .setOnItemClickListener(new MakeupButtonAdapter.OnItemClickListener() {
                    @Override
                    public void itemClick(View v, int pos) {
                        oldPos=pos;
                        bottomclick (pos);
                    }
                });

        // up enables the redo (go) button and down enables the undo (back) button; a disabled
        // button is also dimmed to 0.2 alpha. doErase calls this with whether the sticker has
        // brush points and erase points.
        myimg.getSurfaceView().setBtShow(new ButtonStateListener() {
            @Override
            public void btshow(boolean up, boolean down) {
                if (up) {
                    brushgo.setClickable(true);
                    brushgo.setAlpha(1);
                } else {
                    brushgo.setClickable(false);
                    brushgo.setAlpha(0.2f);
                }
                if (down) {
                    brushback.setClickable(true);
                    brushback.setAlpha(1);
                } else {
                    brushback.setClickable(false);
                    brushback.setAlpha(0.2f);
                }
            }
        });



        myimg.setOnstickerchange(new StickerImageView.Onstickerchange() {
            @Override
            public void nosel() {

                makeupButtonAdapter
                        .updateSelection(false,0);

                picll.setVisibility(View.INVISIBLE);
                if (rec.getVisibility() != View.INVISIBLE) {
                    ViewAnimUtils.slideOut(rec);
                    rec.setVisibility(View.INVISIBLE);
                    add_sticker_image.setImageResource(R.drawable.tianjia_select);

                }
                board_show_view.setSticker(null);
            }

            @Override
            public void issel() {
                makeupButtonAdapter
                        .updateSelection(true,oldPos);
                Sticker stickerItem = myimg.getSeletedSticker();
                // If the value differs, setProgress fires alpharlpicbar's listener, which writes
                // the same alpha back onto the sticker and redraws.
                alpharlpicbar.setProgress(stickerItem.getAlpha());
                Logger.log("sizebar.getProgress() "+sizebar.getProgress());
                myimg.getSeletedSticker().setSize(sizebar.getProgress(), AppUtils.density);
                bottomclick (oldPos);
                if (rec.getVisibility() != View.VISIBLE) {
                    ViewAnimUtils.slideIn(rec);
                    rec.setVisibility(View.VISIBLE);
                    add_sticker_image.setImageResource(R.drawable.tianjia);
                }

               ImageTransformPanel imageTransformPanel=myimg.getSurfaceView().getImageTransformPanel();
                if(imageTransformPanel.getSticker()!=null) {
                    board_show_view.setSticker(imageTransformPanel.getSticker());
                }

            }

            @Override
            public void doubleclick(Sticker sticker) {
            }

            @Override
            public void onStickerMove() {
                // Keeps the board preview in step with the sticker while it is dragged.
                ImageTransformPanel imageTransformPanel = myimg.getSurfaceView().getImageTransformPanel();
                if (imageTransformPanel.getSticker() != null) {
                    board_show_view.setSticker(imageTransformPanel.getSticker());
                }
            }
        });


        sizebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (myimg.getSeletedSticker() != null) {
                    myimg.getSeletedSticker().setSize(progress, AppUtils.density);
                }
                sizebarshow.setText(progress+"");
                rl_show.setVisibility(View.VISIBLE);
                changeBrushSize((int) (progress*AppUtils.density/5f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // 300 ms after the finger lifts, the size indicator is faded out and hidden.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewAnimUtils.fadeOut(rl_show);
                                rl_show.setVisibility(View.GONE);
                            }
                        });
                    }
                },300);

            }

        });

        alpharlpicbar .setOnSeekBarChangeListener(new SeekBar. OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alpharlpicpos.setText(String.valueOf(progress));
                if(myimg.getSeletedSticker() != null) {
                    myimg.getSeletedSticker().setAlpha(progress);
                    myimg.getSurfaceView().invalidate();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The add icon reuses the bottom-menu path as position 4, which opens the sticker picker.
        add_sticker_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomclick(4);
            }
        });


        // Drag offsets are added to the base translation from init, and scale is applied directly,
        // so board_black_view stays over the image as it moves and zooms.
        myimg.setStikerImageTouchListener(new StickerImageView.StikerImageTouchListener() {
            @Override
            public void onTouch(float x, float y) {
                board_black_view.setTranslationX(tranX+x);
                board_black_view.setTranslationY(tranY+y);
            }

            @Override
            public void onScale(float x) {
                board_black_view.setScaleX(x);
                board_black_view.setScaleY(x);
            }
        });

    }

    /**
     * Sets the indicator's width and height to size / 1.5 dp, converted to pixels; example: size
     * 42 becomes 28 dp.
     */
    private void changeBrushSize(int size){
        RelativeLayout.LayoutParams ps= (RelativeLayout.LayoutParams) showRealTimeSize.getLayoutParams();
        float radius=size/1.5f;
        ps.width=  AppUtils.dpToPxWithContext(this,radius);
        ps.height=  AppUtils.dpToPxWithContext(this,radius);
        showRealTimeSize.setLayoutParams(ps);
    }

    /**
     * Deselects any sticker and opens BrushStickerActivity with the open_for_AddStickerActivity
     * flag. The 500 ms delay keeps the progress dialog up until the activity is started.
     */
    private void opensticker() {
	     myimg.noStickerSelected();
        Intent intent = new Intent(this,BrushStickerActivity.class);
        intent.putExtra("open_for_AddStickerActivity",true);
        showProcessDialog();
         myimg.postDelayed(new Runnable() {
             @Override
             public void run() {
                 startActivity(intent);
                 overridePendingTransition(R.anim.up_show_anim_quick, R.anim.up_show_anim_quick);
                 dismissProcessDialog();
             }
         },500);
    }


  

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // addsticker runs on every resume, so stickers picked in BrushStickerActivity appear when
        // the user comes back here.
        super.onResume();
        addsticker();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * For each pending name, logs two Answers events and one Firebase event, then adds the
     * sticker. Any exception from parsing or logging is caught and printed. Example for
     * "stickers/brush_cat_1": the part after "/" is split on "_" into brush, cat and 1, giving
     * attribute brush=cat, sticker=brush and onepic "brush_cat".
     */
    private void addsticker() {
        List< String > namestring = StickerSelection. stickerNames;
	    Logger. log("添加贴纸 "+namestring);
        if (namestring != null && namestring.size() > 0) {
            for (String name : namestring) {
	           try {
					CustomEvent ce =new CustomEvent("Sticker");
					Logger.log("name:"+name);
					String[] splitname;
					if(name.contains("stickers/")){
				         splitname = name.split("/")[1].split("_");
					}else{
						splitname = name.split("_");
					}
		               // Names starting with diy log only a fixed diy attribute, so they need no
		               // second "_"-separated part.
		               if(name.startsWith("diy")){
							ce.putCustomAttribute("diy","diy");
						}else{
			               ce.putCustomAttribute(splitname[0],splitname[1]);
           
                       }
			           Answers. getInstance().logCustom(ce);
		               CustomEvent cec =new CustomEvent(tongji);
		               cec.putCustomAttribute("sticker",splitname[0]);
		               Answers. getInstance().logCustom(cec);

		          FirebaseAnalytics mFirebaseAnalytics = AnalyticsHelper. getAnalytics();
		          Bundle bundle = new Bundle();
				
		          // Takes the text from the last "brush_" up to the last "_"; a name with no
		          // "brush_" throws here, and the catch below means only the Firebase event is
		          // lost.
		          String onepic =
		                  name.substring(name.lastIndexOf("brush_"), name.lastIndexOf("_"))  ;
				  Logger.log(onepic );		
		          bundle.putString("onepic",onepic);
		          if (mFirebaseAnalytics != null) {
		              mFirebaseAnalytics.logEvent(AnalyticsHelper.stickerEventName, bundle)  ;
		          }
  
	           } catch (Exception e) {
				e.printStackTrace();
			   }
                // This is outside the try block, so the sticker is still added when analytics
                // fail. A name with no StickerRes is skipped.
                StickerRes stickerItem = StickerSelection.stickerItems.get(name);
                addSticker(stickerItem);
            }
        }
        // Clearing both fields means a later resume adds nothing until new names are placed in
        // StickerSelection.
        StickerSelection. stickerNames = null;
        StickerSelection.stickerItems = null;
    }

    /**
     * A null StickerRes is ignored.
     */
    private void addSticker(StickerRes stickerItem) {
        if (stickerItem != null) {
            myimg.addSticker(stickerItem.getSticker());
        }
    }
    /**
     * With no stickers placed, finishes at once with RESULT_CANCELED. Otherwise a snapshot of rlp
     * is shown in reault_iv while the stickers are committed and the result is saved.
     */
    private void addok() {
        if(myimg.getSurfaceView().getStickers()==null||myimg.getSurfaceView().getStickers().size()==0){
            setResult(RESULT_CANCELED,new Intent());
            finish();
            return;
        }
        Bitmap bmreault= onCut();
        reault_iv.setImageBitmap(bmreault);
        reault_iv.setVisibility(View.VISIBLE);
        showProcessDialog();
        // Stickers are committed before getreslutbitmap is read, so that the saved bitmap contains
        // them.
        myimg.getSurfaceView().commitStickers();
        Bitmap reslutbitmap=myimg.getreslutbitmap();
        if(reslutbitmap==null){
            finish();
            return;
        }
        BitmapSaveUtils.saveBitmap( AppUtils.stickerResultPath,reslutbitmap);
        // After 500 ms, sets RESULT_OK and posts a map with type AddStickerFinish and value true
        // on the default EventBus, then finishes.
        myimg.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProcessDialog();
                setResult(RESULT_OK,new Intent());
                Map<String,Object> map=new HashMap<>();
                map.put("type","AddStickerFinish");
                map.put("value",true);
                EventBus. getDefault().post(map);
                finish();
            }
        },500);


    }

    /**
     * Copies what rlp currently draws into a new bitmap the size of rlp, through its drawing
     * cache.
     */
    public Bitmap onCut() {

        rlp.buildDrawingCache();
        rlp.setDrawingCacheEnabled(true);
        // 根据缓存创建一个bitmap对象withBg
        Bitmap bitmap = Bitmap
                .createBitmap(rlp.getDrawingCache(), 0, 0,rlp.getWidth(),rlp.getHeight());
        // 释放资源
        rlp.destroyDrawingCache();

        return bitmap;
    }

    public  ImageView add_sticker_image;

    /**
     * Position 0 shows the adjust panel with plain transform, 1 and 2 erase through doErase with 0
     * and 100, 3 turns on straighten mode, and 4 opens the picker and hides the menu. Positions 0
     * to 3 do nothing without a selected sticker; any other value does nothing.
     */
    private  void bottomclick(int pos){
        if (pos == 0) {
            if(myimg.getSeletedSticker() == null) {
                return;
            }
            brushll.setVisibility(View.INVISIBLE);
            picll.setVisibility(View.VISIBLE);
            myimg.setisbrush(false);
            myimg.getSurfaceView().getImageTransformPanel().setStraighten(false);
            myimg.getSurfaceView().setIsStraighten(false);
            btn_back_ll.setVisibility(View.INVISIBLE);
	        myimg.getSurfaceView().invalidate();
	        board_show_view.setSticker(myimg.getSurfaceView().getImageTransformPanel().getSticker());
        } else if (pos == 1) {

            doErase(0);
            board_show_view.invalidate();
        } else if (pos == 2) {
            doErase(100);
            board_show_view.invalidate();
        } else if (pos == 3) {
            if(myimg.getSeletedSticker() == null) {
                return;
            }
            myimg.getSurfaceView().getImageTransformPanel().setStraighten(true);
            myimg.getSurfaceView().setIsStraighten(true);
            myimg.getSurfaceView().invalidate();
            picll.setVisibility(View.INVISIBLE);
            brushll.setVisibility(View.INVISIBLE);
            btn_back_ll.setVisibility(View.INVISIBLE);
            myimg.setisbrush(false);
        }else if(pos==4){
            opensticker();
            hideBottomMenu();
            oldPos=0;
        }
    }
    public  LinearLayout btn_back_ll;
    /**
     * Needs a selected sticker. Shows the brush panel and back row, puts myimg into brush mode and
     * passes select to the sticker's erase, then turns straighten off. Last, it refreshes undo and
     * redo from whether the sticker's brush and erase point lists are non-empty.
     */
    private  void doErase(int select){
        if(myimg.getSeletedSticker() == null) {
            return;
        }
        brushll.setVisibility(View.VISIBLE);
        picll.setVisibility(View.INVISIBLE);
        myimg.setisbrush(true);
        myimg.getSeletedSticker().erase(select);
        myimg.getSurfaceView().getImageTransformPanel().setStraighten(false);
        myimg.getSurfaceView().setIsStraighten(false);
        btn_back_ll.setVisibility(View.VISIBLE);
	    myimg.getSurfaceView().invalidate();

        try {
            myimg.getSurfaceView().buttonStateListener.btshow(myimg.getSeletedSticker().getBrushPoints() != null &&
                    myimg.getSeletedSticker().getBrushPoints().size() > 0
                    ,myimg.getSeletedSticker().getErasePoints() != null &&
                            myimg.getSeletedSticker().getErasePoints().size() > 0
            );
        } catch (Exception e) {

        }

        
    }

    public View rl_show;
    /**
     * Turns off brush and straighten modes, slides the menu out if it is showing and hides every
     * panel.
     */
    private void hideBottomMenu(){

        myimg.setisbrush(false);
        myimg.getSurfaceView().getImageTransformPanel().setStraighten(false);
        myimg.getSurfaceView().setIsStraighten(false);
        if (rec.getVisibility() != View.INVISIBLE) {
            ViewAnimUtils.slideOut(rec);
            rec.setVisibility(View.INVISIBLE);
            add_sticker_image.setImageResource(R.drawable.tianjia_select);
        }
        picll.setVisibility(View.INVISIBLE);
        brushll.setVisibility(View.INVISIBLE);
        btn_back_ll.setVisibility(View.INVISIBLE);
	    myimg.getSurfaceView().invalidate();

    }

    public BoardShowView board_show_view;
    public BoardBlackView board_black_view;
    public int tranX;
    public int tranY;
    @Override
    protected void onDestroy() {
        if(myimg!=null)
            myimg.release();
        super.onDestroy();
    }

    //监听后退按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 if (keyCode == KeyEvent.KEYCODE_BACK) {
	  //拦截返回按钮
	  dialogCancel();
	  return false;
	 }
	 return super.onKeyDown(keyCode, event);
	}

    /**
     * The positive button finishes without setting a result; the negative one only dismisses the
     * dialog.
     */
    protected void dialogCancel(){
        final ExitDialog dialog =new ExitDialog(this);
        dialog.show();
        dialog. setMessage(R.string.dialog_message, AppUtils.primaryTypeface);

        dialog. setPositiveButton(R.string.dialog_ok, AppUtils.primaryTypeface,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  finish();
            }
        });
        dialog. setNegativeButton(R.string.dialog_cancel, AppUtils.primaryTypeface,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
	
    /**
     * Scales drawby by scale / 10; example: drawby 50 at scale 2 gives 10.
     */
    public float getClearwidth(int drawby, float scale) {
        return scale * drawby / 10.0f;
    }

}
