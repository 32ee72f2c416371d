/*
 * Lets the user pick a location and returns it to the caller as a MapEntity under the "entity"
 * extra. The results list is backed by one shared ArrayList, list, which AMap POI searches, a
 * caller-supplied starting list and the user's saved addresses fetched from the server all change
 * in place before the adapter is refreshed. Saved addresses are sorted into a home entry, a
 * company entry and favourites, and the favourites are put at the top of the list. When no home or
 * company address is saved, a dialog opens another instance of this screen under request 7. The
 * picked place is then posted to the server and returned only after the server confirms the save.
 */
package net.quanorel.user;

import adapter.AddressSelectAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.PersonConnect;

import entity.MapEntity;
import entity.Province;

import java.util.ArrayList;
import java.util.List;

import net.quanorel.user.person.CommonAddressActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;

public class AddressSelectActivity extends MyActivity implements Inputtips.InputtipsListener, MHttpUtils.HttpCallback{
	private EditText searchEdit;
	private ListView listView;
	private Inputtips inputTips;//提示搜索提供接口
	/**
	 * The same instance is handed to the adapter in initData, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private ArrayList<MapEntity> list = new ArrayList<MapEntity>();
	/**
	 * Copy of the caller-supplied list, restored when the search text is emptied in isFirstMove
	 * mode.
	 */
	private ArrayList<MapEntity> oldList = new ArrayList<MapEntity>();
	private AlphaAnimation alphaIN;
	/**
	 * When true, the caller's list is shown first, and favourites are not prepended to POI search
	 * results.
	 */
	private boolean isFirstMove = false;
	private String province;
	private double mLat,mLng;
	private String bAddress,city,cityCode;
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private ImageView iv_shoucang;//收藏夹图片
	/**
	 * Filled from the common-address response and used to choose between returning the saved entry
	 * and prompting the user to set one.
	 */
	private boolean hasHome,hasCompany;
	/**
	 * Holds the place picked in a child screen (request 7 or 23) until it is returned to the
	 * caller.
	 */
	private MapEntity homeEntity,companyEntity,resultEntity;
	/**
	 * Set by addressSelect when it launches a nested instance, which hides the shortcut row and
	 * the favourites icon.
	 */
	private boolean hideLayout;
	private ArrayList<MapEntity> shoucangList = new ArrayList<MapEntity>();
	/**
	 * Address type chosen by the last home (2) or company (3) click, kept so onActivityResult
	 * knows which type to save.
	 */
	private int status;
	
	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_select);
		Bundle bundle = UsualTools.getIntentBundle(this);
		province = bundle.getString("province");
		bAddress = bundle.getString("bAddress");
		isFirstMove = bundle.getBoolean("isFirstMove",false);
		mLat = bundle.getDouble("mLat");
		mLng = bundle.getDouble("mLng");
		cityCode = bundle.getString("cityCode");
		city = bundle.getString("city");
		Log.i("addrsel-cityCode=",""+cityCode);
		if (list == null) {
			list = new ArrayList<MapEntity>();
		}
		if (province == null) {
			province = Province.getProvince();
		}
		if (bAddress == null) {
			bAddress = "";
		}
		// Both null and empty end up as "", which is passed as the city to each PoiSearch.Query.
		if (cityCode == null || cityCode.equals("")) {
			cityCode = "";
		}
		hideLayout = bundle.getBoolean("hideLayout");
		
	}

	@Override
	public void initModule() {
		setBackBtn();
		searchEdit = (EditText) findViewById(R.id.search_edit);
		listView = (ListView) findViewById(R.id.list_view);
		iv_shoucang = (ImageView) findViewById(R.id.iv_shoucang);
		// The home and company rows get their listeners only later in success, once saved
		// addresses are known, so tapping them does nothing before then.
		iv_shoucang.setOnClickListener(this);
		if (hideLayout) {
			ViewTools.setGone(this, R.id.ll_a);
			ViewTools.setGone(this, R.id.iv_shoucang);
		}
	}
	
	private void setRListener(int id){
		ViewTools.setRelativeLayoutListener(this, id, this);
	}

	private AddressSelectAdapter adapter;
	@Override
	public void initData() {
		initAnimation();
		inputTips = new Inputtips(this, this);
		adapter = new AddressSelectAdapter(this, list);
		listView.setAdapter(adapter);
		if (!isFirstMove) {
			search();
		}else{
			ArrayList<MapEntity> listEntity = (ArrayList<MapEntity>) UsualTools.getIntentBundle(this).getSerializable("list");
			if (listEntity == null || listEntity.isEmpty()) {
				search();
			}else{
				doAnim();
				list.addAll(listEntity);
				adapter.notifyDataSetChanged();
				oldList.addAll(list);
			}
		}
		// The footer is the extra row past the data, which is why onItemClick checks position
		// against list.size().
		View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
		listView.addFooterView(emptyView);
		searchEdit.setText(bAddress);
		
		// The response comes back through success under PersonConnect.GET_COMMON_ADDRESS.
		PersonConnect.getCommonAddress(this,1,this);
	}
	
	private void doAnim() {
		listView.startAnimation(alphaIN);
	}

	private void initAnimation() {
		// Fades the list in from transparent to opaque over 500 ms, and onAnimationStart makes it
		// visible if it was hidden.
		alphaIN = new AlphaAnimation(0.0f, 1.0f);
		alphaIN.setDuration(500);
		alphaIN.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if (listView.getVisibility() != View.VISIBLE) {
					listView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	}

	@Override
	public void setSpecialListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the footer view sits past the end of the list
				if (!list.isEmpty() && position < list.size()) {
					MapEntity entity = list.get(position);
					Intent intent = new Intent();
					intent.putExtra("entity", entity);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action starts a query, and returning false leaves the
				// event to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				return false;
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			
            @Override
            public void onTextChanged(CharSequence s, final int start, int before, int count) {
                String tip = searchEdit.getText().toString().trim();
                // With empty text, isFirstMove mode restores the caller's list, while the other
                // mode runs posSearch2 with "", which becomes a category search.
                if (tip.length() == 0) {//搜索词条长度为0时则重置列表
                	if (isFirstMove) {
						doAnim();
						list.clear();
						list.addAll(oldList);
						adapter.dataChange(oldList);
					}else{
						posSearch2(tip);
					}
				}else{
					posSearch2(tip);
				}
            }
            
            @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
	}
	
	private void posSearch2(String newText){
		String ctgr = "";
		// A blank keyword limits the search to the four listed categories (transport, living
		// services, dining, shopping), so nearby places still show without a query.
		if (newText.trim().equals("")) {
			ctgr = "交通设施服务|生活服务|餐饮服务|购物服务";
		}
		Log.i("addrsel", "posSearch2");
		query = new PoiSearch.Query(newText, ctgr, cityCode);
		// Only the first page is requested, so at most 10 POIs are shown per search.
		query.setPageSize(10);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

			@Override
			public void onPoiSearched(PoiResult poiResult, int rCode) {
				if (rCode == AMapException.CODE_AMAP_SUCCESS) {
					if (!poiResult.getPois().isEmpty()) {//搜索到数据
						ArrayList<MapEntity> list1 = new ArrayList<MapEntity>();
						for (int i=0;i<poiResult.getPois().size();i++) {
							PoiItem tip = poiResult.getPois().get(i);
							String name = tip.getTitle();
							// The city name and snippet are joined with no separator, so the city
							// is prefixed to the street text.
							String address = tip.getCityName()+tip.getSnippet();
							double lat = tip.getLatLonPoint().getLatitude();
							double lng = tip.getLatLonPoint().getLongitude();
							MapEntity entity = new MapEntity();
							entity.setAddress(address);
							entity.setName(name);
							entity.setLat(lat);
							entity.setLng(lng);
							list1.add(entity);
						}
						listView.setVisibility(View.VISIBLE);
						doAnim();
						list.clear();
						list.addAll(list1);
						// Favourites go in front of the search hits, so a tapped row index still
						// maps directly into list.
						if (!isFirstMove) {
							list.addAll(0, shoucangList);
						}
					}
					adapter.dataChange(list);
				}else{
					adapter.dataChange(list);
				}
			}

			@Override
			public void onPoiItemSearched(PoiItem poiItem, int arg1) {
				
			}
		});
		poiSearch.searchPOIAsyn();
	}
	
	private void posSearch(String newText){
		InputtipsQuery inputquery = new InputtipsQuery(newText, cityCode);
		// With city limit off, input tips may come from outside cityCode, and the results arrive
		// in onGetInputtips.
		inputquery.setCityLimit(false);
		Inputtips inputTips = new Inputtips(this, inputquery);
		inputTips.setInputtipsListener(this);
		inputTips.requestInputtipsAsyn();
	}
	
	private void search(){
		String keyWord = searchEdit.getText().toString().trim();
		posSearch2(keyWord);
	}
	
	private void addressSelect(){
		Bundle bundle = new Bundle();
		bundle.putBoolean("hideLayout", true);
		bundle.putString("bAddress", bAddress);
		// The nested instance hides its shortcuts, and its pick comes back under request 7.
		UsualTools.jumpActivityForResult(this, AddressSelectActivity.class, bundle, 7);
	}
	
	private void selectHomeOrCompany(MapEntity entity){
		Intent intent = new Intent();
		intent.putExtra("entity", entity);
		setResult(Activity.RESULT_OK,intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shoucang:
			Intent intent = new Intent(this, CommonAddressActivity.class);
			intent.putExtra("isShoucang", true);
			startActivityForResult(intent,23);
			break;
		case R.id.home_layout:
			// status is set before the branch so that a later request-7 result can be saved under
			// the right type.
			status = 2;
			if (hasHome) {
				selectHomeOrCompany(homeEntity);
			}else{
				showWarmDialog(status);
			}
			break;
		case R.id.company_layout:
			status = 3;
			if (hasCompany) {
				selectHomeOrCompany(companyEntity);
			}else{
				showWarmDialog(status);
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	private void showWarmDialog(int type){
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tishi_addr, null);
		final AlertDialog dialog_xiaofei = builder.create();
		dialog_xiaofei.setView(view, 0, 0, 0, 0);
		dialog_xiaofei.setCanceledOnTouchOutside(false);
		dialog_xiaofei.show();
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		// Type 2 asks the user to set a home address, and any other type asks for a work address.
		if (type == 2) {
			tv_title.setText("你还未设置回家地址，是否现在设置");
		}else{
			tv_title.setText("你还未设置上班地址，是否现在设置");
		}
		view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_xiaofei.dismiss();
			}
		});
		view.findViewById(R.id.ll_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_xiaofei.dismiss();
				// Opens the nested picker, and the picked place is then saved in onActivityResult.
				addressSelect();
			}
		});
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// On failure or an empty tip list, a toast is shown and the current list stays, though it
		// is still pushed to the adapter.
		if (rCode == AMapException.CODE_AMAP_SUCCESS && !tipList.isEmpty()) {//搜索到数据
			ArrayList<MapEntity> list1 = new ArrayList<MapEntity>();
			for (int i=0;i<tipList.size();i++) {
				Tip tip = tipList.get(i);
				String name = tip.getName();
				String address = tip.getAddress();
				double lat = tip.getPoint().getLatitude();
				double lng = tip.getPoint().getLongitude();
				MapEntity entity = new MapEntity();
				entity.setAddress(address);
				entity.setName(name);
				entity.setLat(lat);
				entity.setLng(lng);
				list1.add(entity);
			}
			list.clear();
			list.addAll(list1);
		}else{
			UsualTools.showShortToast(this, "未搜索到数据");
		}
		adapter.dataChange(list);
	}

	@Override
	public void success(int requestCode, String result) {
		switch (requestCode) {
		case PersonConnect.GET_COMMON_ADDRESS:
			// Replaced on each response, so favourites from an earlier load are not carried over
			// into the new list.
			shoucangList = new ArrayList<MapEntity>();
			try {
				JSONObject object = new JSONObject(result);
				// "code" is read as a boolean success flag, and when it is false both home and
				// company are marked unset.
				boolean status = object.getBoolean("code");
				if (status) {
					JSONArray data = object.getJSONArray("data");
					int size = data.length();
					for(int i=0;i<size;i++){
						JSONObject oi = data.getJSONObject(i);
						String address = oi.getString("address");
						String longitude = oi.getString("longitude");
						String latitude = oi.getString("latitude");
						String status1 = oi.getString("status");
						// A bad coordinate shows a toast for that entry only, and the loop goes on
						// with the rest.
						try {
							double lng = Double.parseDouble(longitude);
							double lat = Double.parseDouble(latitude);
							// Status "2" is home, "3" is company and "4" is a favourite, and other
							// values are skipped; home and company keep the address only as the
							// name.
							if (status1.equals("2")) {
								hasHome = true;
								homeEntity = new MapEntity();
								homeEntity.setLat(lat);
								homeEntity.setLng(lng);
								homeEntity.setName(address);
							}else if (status1.equals("3")) {
								hasCompany = true;
								companyEntity = new MapEntity();
								companyEntity.setLat(lat);
								companyEntity.setLng(lng);
								companyEntity.setName(address);
							}else if (status1.equals("4")) {
								MapEntity bean = new MapEntity();
								bean.setAddress(address);
								bean.setName(address);
								bean.setLat(lat);
								bean.setLng(lng);
								bean.setShoucang(true);
								shoucangList.add(bean);
							}
						} catch (Exception e) {
							UsualTools.showShortToast(this, "获取用户地址失败");
						}
					}
				}else{
					hasHome = false;
					hasCompany = false;
				}
				setRListener(R.id.home_layout);
				setRListener(R.id.company_layout);
				// Favourites are put in front of whatever list holds when the response arrives.
				list.addAll(0, shoucangList);
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				UsualTools.showShortToast(this, "获取用户地址失败");
			}
			break;
		case PersonConnect.ADD_COMMON_ADDRESS:
			try {
				JSONObject object = new JSONObject(result);
				// The server message is shown whether or not the save succeeded.
				showMsg(object);
				boolean status = object.getBoolean("code");
				// Only a confirmed save returns resultEntity to the caller, and on failure the
				// screen stays open.
				if (status) {
					Intent intent = new Intent();
					intent.putExtra("entity", resultEntity);
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			} catch (JSONException e) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
		// Any failed request, whether loading or saving addresses, only shows a network error
		// toast.
		UsualTools.showNetErrorToast(getApplicationContext());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled child screens are ignored, so nothing is saved or returned.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 7:
				resultEntity = (MapEntity) data.getSerializableExtra("entity");
				String address = resultEntity.getName();
				double longitude = resultEntity.getLng();
				double latitude = resultEntity.getLat();
				switch (status) {
				case 2:
					// Saves the picked place as the home address (type 2) only if none is known,
					// and the reply is handled under ADD_COMMON_ADDRESS.
					if (!hasHome) {
						PersonConnect.addCommonAddress(this, address, longitude, latitude, status, this);
					}
					break;
				case 3:
					if (!hasCompany) {
						PersonConnect.addCommonAddress(this, address, longitude, latitude, status, this);
					}
					break;
				}
				break;
			// A favourite picked on CommonAddressActivity is passed straight back to the caller
			// without a server call.
			case 23:
				resultEntity = (MapEntity) data.getSerializableExtra("entity");
				Intent intent = new Intent();
				intent.putExtra("entity", resultEntity);
				setResult(Activity.RESULT_OK,intent);
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
