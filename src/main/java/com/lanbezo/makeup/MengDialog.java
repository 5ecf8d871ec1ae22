/*
 * Quit confirmation dialog for MainActivity. The themed constructor loads mengdialog and wires its
 * two buttons, each of which dismisses the dialog and then calls back onQuit or onContinue on the
 * activity.
 */
package com.lanbezo.makeup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MengDialog extends Dialog {

	Context context;
	public MainActivity activity;

	public MengDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MengDialog(MainActivity context, int theme) {
		super(context, theme);
		activity = context;
	    setContentView(R.layout.mengdialog);
		
		Button ok = (Button) findViewById(R.id.ok);
		Button close = (Button) findViewById(R.id.close);
		ok.setOnClickListener(new View.OnClickListener() {  
            
            @Override  
            public void onClick(View arg0) {  
            	MengDialog.this.dismiss();  
                activity.onQuit();
            }  
        } );  
		
		close.setOnClickListener(new View.OnClickListener() {  
            
            @Override  
            public void onClick(View arg0) {  
            	MengDialog.this.dismiss();  
                activity.onContinue();
            }  
        } ); 
		
		// Focus starts on the close button, so confirming without moving focus continues instead
		// of quitting.
		close.requestFocus();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}
}
