package utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.quanorel.user.R;

@SuppressLint("NewApi")
public class MyAlertDialog {
	private AlertDialog dialog;
	private Context context;
	
	private LayoutInflater inflater;
	private View dialogView;
	
	private LinearLayout bottomLay,contentlay,titlelay;
	
	private TextView contentMsg,title,titleline,linea,lineb,linec;

	private Button leftBtn,mindBtn,rightBtn;
	
	public MyAlertDialog(Context context) {
		super();
		
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.dialogView = inflater.inflate(R.layout.myalertdialog, null);
		init();
		this.dialog = new AlertDialog.Builder(context).create();
	}
	
	private void init()
	{
		bottomLay = (LinearLayout)dialogView.findViewById(R.id.mydialog_btn);
		contentlay = (LinearLayout)dialogView.findViewById(R.id.mydialog_content);
		contentMsg = (TextView)dialogView.findViewById(R.id.mydialog_msg);
		titlelay = (LinearLayout)dialogView.findViewById(R.id.mydialog_titlelay);
		title = (TextView)dialogView.findViewById(R.id.mydialog_title);
		titleline = (TextView)dialogView.findViewById(R.id.mydialog_titleline);
		leftBtn = (Button)dialogView.findViewById(R.id.mydialog_leftBtn);
		mindBtn = (Button)dialogView.findViewById(R.id.mydialog_mindBtn);
		rightBtn = (Button)dialogView.findViewById(R.id.mydialog_rightBtn);
		linea =(TextView)dialogView.findViewById(R.id.mydialog_linea);
		lineb =(TextView)dialogView.findViewById(R.id.mydialog_lineb);
		linec =(TextView)dialogView.findViewById(R.id.mydialog_linec);
	}
	
	
	public void show(){
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);  
	    Display display = wm.getDefaultDisplay();
	    LayoutParams lp = dialog.getWindow().getAttributes();
	    lp.width = display.getWidth()-display.getWidth()/5; 
	    dialog.getWindow().setAttributes(lp);
	}
	
	public void dismiss(){
		if(dialog!=null&&dialog.isShowing())
			dialog.dismiss();
	}
	
	public boolean isShowing(){
		return dialog!=null?dialog.isShowing():false;
	}
	
	public void setCancelable(boolean flag)
	{
		dialog.setCancelable(flag);
	}
	
	public void setContentView(View view)
	{
		contentlay.removeAllViews();
		contentlay.addView(view);
	}
	
	public void setTitlelay(Drawable draw)
	{
		titlelay.setBackground(draw);
	}
	
	public void setTitlelay(int color){
		titlelay.setBackgroundColor(color);
	}
	
	public void setTitlelayResource(int rid){
		titlelay.setBackgroundResource(rid);
	}
	
	public void setTitleLine(Drawable draw)
	{
		titleline.setBackground(draw);
	}
	
	public void setTitleLine(int color){
		titleline.setBackgroundColor(color);
	}
	
	public void setTitleLineResource(int rid){
		titleline.setBackgroundResource(rid);
	}
	
	public void setLine(Drawable draw){
		linea.setBackground(draw);
		lineb.setBackground(draw);
		linec.setBackground(draw);

	}
	
	public void setLine(int color){
		linea.setBackgroundColor(color);
		lineb.setBackgroundColor(color);
		linec.setBackgroundColor(color);
	}
	
	public void setLineResource(int rid){
		linea.setBackgroundResource(rid);
		lineb.setBackgroundResource(rid);
		linec.setBackgroundResource(rid);
	}
	
	public void setMsssageColor(ColorStateList color){
		contentMsg.setTextColor(color);
	}
	
	public void setMsssageColor(int rid){
		contentMsg.setTextColor(context.getResources().getColor(rid));
	}
	
	public void setMessageSize(float size){
		contentMsg.setTextSize(size);
	}
	
	public void setMessage(String text){
		contentMsg.setText(text);
		contentMsg.setVisibility(View.VISIBLE);
	}
	
	public void setTitleColor(ColorStateList color){
		title.setTextColor(color);
	}
	
	public void setTitleColor(int rid){
		title.setTextColor(context.getResources().getColor(rid));
	}
	
	public void setTitleColor1(int rid){
		title.setTextColor(rid);
	}
	
	public void setTitleSize(float size){
		title.setTextSize(size);
	}
	
	public void setTitle(String title){
		titlelay.setVisibility(View.VISIBLE);
		titleline.setVisibility(View.VISIBLE);
		this.title.setText(title);
	}
	
	public void setPositiveColor(int color){
		leftBtn.setTextColor(context.getResources().getColor(color));
	}
	
	public void setPositiveColor(ColorStateList color){
		leftBtn.setTextColor(color);
	}
	
	public void setPositiveColor1(int color){
		leftBtn.setTextColor(color);
	}
	
	public void setPositiveSize(float size){
		leftBtn.setTextSize(size);
	}
	
	public void setPositiveBackgroundColor(int color){
		leftBtn.setBackgroundColor(color);
	}
	
	public void setPositiveBackground(Drawable draw){
		leftBtn.setBackground(draw);
	}
	
	public void setPositiveBackground(int rid){
		leftBtn.setBackgroundResource(rid);
	}
	
	public void setPositiveButton(String msg, OnClickListener listen){
		bottomLay.setVisibility(View.VISIBLE);
		linea.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setText(msg);
		leftBtn.setOnClickListener(listen);
	}
	
	public void setNegativeColor(int color){
		rightBtn.setTextColor(context.getResources().getColor(color));
	}
	
	public void setNegativeColor(ColorStateList color){
		rightBtn.setTextColor(color);
	}
	
	public void setNegativeColor1(int color){
		rightBtn.setTextColor(color);
	}
	
	public void setNegativeSize(float size){
		rightBtn.setTextSize(size);
	}
	
	public void setNegativeBackgroundColor(int color){
		rightBtn.setBackgroundColor(color);
	}
	
	public void setNegativeBackground(Drawable draw){
		rightBtn.setBackground(draw);
	}
	
	public void setNegativeBackground(int rid){
		rightBtn.setBackgroundResource(rid);
	}
	
	public void setNegativeButton(String msg,OnClickListener listen){
		bottomLay.setVisibility(View.VISIBLE);
		linea.setVisibility(View.VISIBLE);
		linec.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(msg);
		rightBtn.setOnClickListener(listen);
	}
	
	public void setNeutralColor(int color){
		mindBtn.setTextColor(context.getResources().getColor(color));
	}
	
	public void setNeutralColor(ColorStateList color){
		mindBtn.setTextColor(color);
	}
	
	public void setNeutralSize(float size){
		mindBtn.setTextSize(size);
	}
	
	public void setNeutralBackgroundColor(int color){
		mindBtn.setBackgroundColor(color);
	}
	
	public void setNeutralBackground(Drawable draw){
		mindBtn.setBackground(draw);
	}
	
	public void setNeutralBackground(int rid){
		mindBtn.setBackgroundResource(rid);
	}
	
	public void setNeutralButton(String msg,OnClickListener listen){
		bottomLay.setVisibility(View.VISIBLE);
		linea.setVisibility(View.VISIBLE);
		lineb.setVisibility(View.VISIBLE);
		mindBtn.setVisibility(View.VISIBLE);
		mindBtn.setText(msg);
		mindBtn.setOnClickListener(listen);
	}
}
