package ads.adlib_android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ads.download.DownloadItem;

import java.util.Set;

public class CustomAdapter extends BaseAdapter {

	final AdDownloadActivity activity;
	private Context context;
	public static final String ADAPTER_KEY = decodeString(prepareChars(""));
	
	public CustomAdapter(AdDownloadActivity downloadActivity, Context appContext) {
		activity = downloadActivity;
		context = appContext;		
	}
	
    @Override
    public int getCount() {
        return activity.getDownloadItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return activity.getDownloadItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Set keys = activity.getDownloadItems(activity).keySet();
    
    	DownloadItem downloadItem = (DownloadItem)activity.getDownloadItems(activity).get(keys.toArray()[position]);  
 
    	return new DownloadItemView(activity, context, downloadItem);

    }
    
	private static char[] prepareChars(String inputString) {

		char[] charArray = inputString.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= 'O';
		}

		return charArray;

	}
	
	private static String decodeString(char[] charArray) {

		int len = charArray.length;		
		for (int i = 0; len > i; i += 1) {
			char c = charArray[i];
			charArray[i] = (char) (c ^ (i % 5 == 0 ? '`' : i % 5 == 1 ? '/' : i % 5 == 2 ? 'D' : i % 5 == 3 ? '(' : 'O'));
		}

		return new String(charArray).intern();

	}    
    
}
