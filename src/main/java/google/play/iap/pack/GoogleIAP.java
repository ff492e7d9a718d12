/*
 * Wraps in-app billing around a single static IabHelper and reports each outcome to Java
 * callbacks, to a Unity game object, or to both. The host calls things in order: set the platform
 * or activity, register products with insertProduct, then createGoogleIAP. After that come
 * inventory queries, purchases and consumes, and activity results are forwarded to
 * purchaseHandleActivityResult. All state is static: the helper, the last inventories, the current
 * purchase, the product list and one callback slot per operation. So a new registration replaces
 * the earlier one, and concurrent requests of one kind share a slot. Each async listener first
 * checks whether the helper was disposed, then checks the result, then stores the data and
 * notifies.
 */
package google.play.iap.pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evtatia.overlay.ResInst;
import com.evtatia.overlay.ResManager;
import com.evtatia.overlay.StringInst;
import com.evtatia.overlay.StringManager;
import com.evtatia.tools.ImageInfoTwoBtnDlg;
import com.unity3d.player.UnityPlayer;

import google.play.iap.R;
import google.play.iap.utils.IabHelper;
import google.play.iap.utils.IabResult;
import google.play.iap.utils.Inventory;
import google.play.iap.utils.Purchase;
import google.play.iap.utils.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoogleIAP
{
	/**
	 * Codes passed to the fail methods of the callback interfaces; SUCCESS is never passed by the
	 * shown code.
	 */
	public static final int FAIL = 1;
	public static final int HELPER_DISPOSED = 3;
	public static final int SUCCESS = 0;
	public static final int INVALID_PARAMETER = 2;
	public static final int USER_CANCEL = 4;
	
	/**
	 * Selects the notification path: with FLATFORM_UNITY every outcome is also sent through
	 * UnityPlayer.UnitySendMessage, and the activity is taken from UnityPlayer.
	 */
	public static final int FLATFORM_JAVA = 0;
	public static final int FLATFORM_UNITY = 1;
	
	/**
	 * Method names called on the Unity object named by m_unity_game_object_name; success messages
	 * carry an empty string or the purchased sku, fail messages carry result text or a fixed note.
	 */
	public static final String UNITY_PRODUCTS_INFO_SUCCESS = "successProductInfos";
	public static final String UNITY_PRODUCTS_INFO_FAIL = "failProductInfos";
	public static final String UNITY_PRODUCTS_OWNED_CHECK_SUCCESS = "successAllOwnedCheck";
	public static final String UNITY_PRODUCTS_OWNED_CHECK_FAIL = "failAllOwnedCheck";
	public static final String UNITY_PURCHASE_SUCCESS = "successPurchase";
	public static final String UNITY_PURCHASE_FAIL = "failPurchase";
	public static final String UNITY_CREATE_IAP_SUCCESS = "successCreateIAP";
	public static final String UNITY_CREATE_IAP_FAIL = "failCreateIAP";
	
	public static String log_tag = "TLM";
	/**
	 * When true, a successful setup in Java mode queries the inventory at once, and a successful
	 * query copies store titles, prices and descriptions into the registered products.
	 */
	public static boolean m_auto_build = true;	// 상품 얻어오게 바로 할것인가.... 안할것인가..
	
	/**
	 * Read only when createGoogleIAP builds the helper, so setPublicKey must run before that call
	 * to take effect.
	 */
	private static String m_base64_encoded_public_key = "BlaBlaBla";
	/**
	 * Null means not created or already disposed; every async listener tests this before touching
	 * results.
	 */
	private static IabHelper m_helper = null;
	private static Context m_current_context = null;
	private static Activity m_activity = null;	
	private static boolean m_debug_flag = false;
	/**
	 * Becomes true only when setup succeeds and is cleared by failure or destroyIAPHelper; while
	 * true, createGoogleIAP returns without doing anything.
	 */
	private static boolean m_iap_start_flag = false;
	
	/**
	 * Filled by the product query listener; getPurchase, consumeItem and the product detail
	 * lookups read it and assume it is set.
	 */
	private static Inventory m_inventory = null;
	/**
	 * Filled only by the owned-product query, kept apart from m_inventory; isOwnedProduct reads
	 * it.
	 */
	private static Inventory m_owned_inventory = null;
	/**
	 * Replaced both by a successful purchase and by every getPurchase call, so the last of these
	 * decides what getPurchaseSKU and the one-argument verifyDeveloperPayload see.
	 */
	private static Purchase m_current_purchase = null;
	private static int m_flatform = 0;	
	private static String m_unity_game_object_name = "GoogleIAP";
	
	/**
	 * Registration order is the index order used by getProductByIndex and the order skus are sent
	 * in tryQueryInventory.
	 */
	private static List<GoogleIAPProduct> product_list = new ArrayList<GoogleIAPProduct>();
	
	/* support function ------------------------------> */
	public static Inventory returnInventory()
	{
		// Returns null until a product query has succeeded.
		return m_inventory;
	}
	public static Inventory returnOwnedInventory()
	{
		return m_owned_inventory;
	}
	
	public static void setFlatform( int in_flatform )
	{
		// For Unity, the activity and context come from UnityPlayer.currentActivity; for Java
		// mode, setCurActivity must be called separately, because createGoogleIAP and the
		// UI-thread posts use m_activity.
		m_flatform = in_flatform;
		drawLog("<iap> set flatform : " + in_flatform );
		if( m_flatform == FLATFORM_UNITY )
		{
			setCurActivity( UnityPlayer.currentActivity );			
			setCurContext( UnityPlayer.currentActivity.getBaseContext() );
		}
	}
	public static void setCurActivity( Activity in_activity )
	{
		m_activity = in_activity;
	}
	public static void setCurContext( Context in_context )
	{
		m_current_context = in_context;
	}
	public static Context getCurContext()
	{
		// Only logs when unset, and only with debugging on; the null is still returned.
		if( m_current_context == null )
		{
			drawLog("[FATAL ERROR] Call 'setCurContext' first!!!!");
		}
		return m_current_context;
	}
	public static void setDebugFlag( boolean in_flag )
	{
		m_debug_flag = in_flag;		
	}
	public static void setUnityGameObjectName(String in_name )
	{
		m_unity_game_object_name = in_name;
	}
	public static void drawLog(String in_string)
	{
		// Logging is silent unless setDebugFlag(true) was called; the same flag also enables the
		// helper's own logging at creation.
		if( m_debug_flag == true )
		{
			Log.d( log_tag, in_string );
		}
	}
	
	public static void setPublicKey( String in_key )
	{
		m_base64_encoded_public_key = in_key;
	}
	
	public static boolean enableHelper()
	{
		// True as soon as the helper exists, even if its setup has not finished or has failed.
		if (m_helper == null) 
		{
			return false;
		}
		return true;
	}
	
	/* life cycle */
	public static CALLBACK_CREATE_IAP callback_iap = null;
	/**
	 * Callback for createGoogleIAP; success is called only in Java mode with m_auto_build off.
	 */
	public static interface CALLBACK_CREATE_IAP
	{
		void success();
		void fail(int code);
	}
	public static void createGoogleIAP( CALLBACK_CREATE_IAP in_callback )
	{
		// Stored before creation because setup completes later in the listener, which reads this
		// field.
		callback_iap = in_callback;
		createGoogleIAP();
	}
	
	public static void createGoogleIAP()
	{
		// A second call while setup has succeeded is ignored; destroyIAPHelper must run first to
		// rebuild the helper.
		if( m_iap_start_flag == true )
		{
			drawLog("[FATAL ERROR & NEED] createGoogleIAP : What's going on? This situation need coding!!!!!!!!!!!!!!" );
			return;
		}
		
		drawLog("<iap>  createGoogleIAP : IabHelper create-init status[" + m_iap_start_flag + "], m_auto_build[" + m_auto_build );
        // Needs m_activity to be set beforehand by setCurActivity or setFlatform(FLATFORM_UNITY).
        m_helper = new IabHelper( m_activity.getApplicationContext(), m_base64_encoded_public_key);
        m_helper.enableDebugLogging( m_debug_flag, log_tag);

        m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
        {           
            public void onIabSetupFinished(IabResult result) 
            {                
            	drawLog("<iap> createGoogleIAP : Setup finished.");

                // A failed setup clears the start flag, so createGoogleIAP may be tried again.
                if (!result.isSuccess()) 
                {                    
                	drawLog("[FATAL ERROR] Problem setting up in-app billing: " + result);
                	m_iap_start_flag = false;
                	if( callback_iap != null )
                	{
                		callback_iap.fail(FAIL);
                	}
                	if( m_flatform == FLATFORM_UNITY )
                	{
                		UnityPlayer.UnitySendMessage( m_unity_game_object_name, UNITY_CREATE_IAP_FAIL, result.toString() );                   		
                	}                	
                    return;
                }
                
                // Covers destroyIAPHelper being called while setup was still pending; the result
                // is reported as HELPER_DISPOSED rather than FAIL.
                if (m_helper == null) 
                {
                	drawLog("[FATAL ERROR] Have we been disposed of in the meantime? If so, quit.");
                	m_iap_start_flag = false;
                	if( callback_iap != null )
                	{
                		callback_iap.fail(HELPER_DISPOSED);
                	}
                	if( m_flatform == FLATFORM_UNITY )
                	{
                		UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_CREATE_IAP_FAIL,"helper is null" );                		
                	}
                    return;
                }
                
                m_iap_start_flag = true;              
    			drawLog("[INFO] createGoogleIAP : Setup successful!!!!!!!!!!!!!!!!!!!!" );
                
                // Only one path runs: Unity gets a success message with no inventory query; Java
                // with auto build queries the inventory and reports through
                // callback_query_inventory instead of callback_iap; otherwise callback_iap.success
                // is called.
                if( m_flatform == FLATFORM_UNITY )
                {
            		UnityPlayer.UnitySendMessage( m_unity_game_object_name, UNITY_CREATE_IAP_SUCCESS, "" );                	
                }
                else if( m_auto_build == true )
        		{
        			tryQueryInventory();
        		}
        		else
        		{
        			if( callback_iap != null )
                	{
                		callback_iap.success();
                	}
        		}
            }
        });

	}
	public static void destroyIAPHelper()
	{
		if( m_helper != null )
		{
			// The field is cleared even when it was already null, and every later listener sees
			// null and reports HELPER_DISPOSED.
			m_helper.dispose();
		}		
		m_helper = null;
		m_iap_start_flag = false;
	}
	
	/**
	 * One slot per operation; a later registration replaces the callback for any request still in
	 * flight.
	 */
	public static CALLBACK_QUERY_INVENTORY callback_query_inventory = null;
	public static CALLBACK_QUERY_INVENTORY callback_query_owned_inventory = null;
	public static CALLBACK_CONSUME callback_consume = null;
	public static CALLBACK_TRY_PURCHASE callback_try_purchase = null;	

	public static interface CALLBACK_QUERY_INVENTORY
	{
		void success();
		void fail(int code);
	}
	
	/**
	 * Sets the callback the query listener will notify, then runs the query.
	 */
	public static void tryQueryInventory( CALLBACK_QUERY_INVENTORY in_callback )
	{
		callback_query_inventory = in_callback;	
		tryQueryInventory();
	}
	
	// product_list
	public static List<String> tmp_sku_list = null;
	public static void tryQueryInventory()
	{		
		// With registered products, their skus are sent so the store returns details for them;
		// with none, a plain query is made on the calling thread.
		drawLog("<iap> Try Query inventory----------------");
		// make in_more_skus 
		List<String> sku_list = new ArrayList<String>();
		if( product_list != null && product_list.size() > 0 )
		{					
			drawLog("total " + product_list.size() + " sku list exist" );
			int i = 0;
			for( i = 0; i < product_list.size(); i++ )
			{
				sku_list.add(product_list.get(i).sku);			
			}
			// The posted runnable reads this static field when it runs, not the local list, so a
			// second call before it runs changes which list is sent.
			tmp_sku_list = sku_list;
			m_activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					// Runs on the UI thread through m_activity, which must be set.
					m_helper.queryInventoryAsync(true, tmp_sku_list, m_got_inventoryListener );
				}				
			});
			
		}
		else
		{
			drawLog("[NEED] nothing sku list.. so...");
			m_helper.queryInventoryAsync( m_got_inventoryListener );
		}		
	}
	
	/**
	 * Registers the owned-query callback and queries on the calling thread, unlike the no-argument
	 * form, which posts to the UI thread.
	 */
	public static void tryOwnedProduct( CALLBACK_QUERY_INVENTORY in_callback )
	{
		callback_query_owned_inventory = in_callback;	
		m_helper.queryInventoryAsync( m_got_owned_inventoryListener );
	}
	
	public static void tryOwnedProduct()
	{
		drawLog("tryOwnedProduct(void)");
		// Keeps whatever callback_query_owned_inventory was last registered.
		m_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				m_helper.queryInventoryAsync( m_got_owned_inventoryListener );
			}			
		});		
	}
	
	public static boolean	getPurchase( String in_sku )
	{
		// Returns false only when no inventory has been loaded; when the sku is not in it, the
		// result is still true and m_current_purchase is overwritten with whatever the inventory
		// returns.
		boolean ret = true;
		if( m_inventory == null )
		{
			ret = false;
		}
		else
		{
			m_current_purchase = m_inventory.getPurchase( in_sku );
		}
		
		return ret;		
	}
	public static boolean verifyDeveloperPayload( String in_pay_load )
	{
		// A null or empty payload always fails; otherwise it must equal the payload of the last
		// stored purchase exactly.
		boolean ret = false;
		if( m_current_purchase != null )
		{
			if( in_pay_load != null && in_pay_load.length() > 0 )
			{
				String payload = m_current_purchase.getDeveloperPayload();
				if( in_pay_load.equals( payload ) )
				{
					ret = true;
				}				
			}		
		}		
		return ret;
	}
	public static boolean verifyDeveloperPayload( String in_sku, String in_pay_load )
	{
		boolean ret = false;
		// First reloads m_current_purchase for the sku from the inventory, so the check applies to
		// that purchase and the field keeps it afterward.
		if( getPurchase( in_sku ) == true )
		{
			if( m_current_purchase != null )
			{
				if( in_pay_load != null && in_pay_load.length() > 0 )
				{
					String payload = m_current_purchase.getDeveloperPayload();
					if( in_pay_load.equals( payload ) )
					{
						ret = true;
					}				
				}		
			}	
		}
		return ret;
	}
	public static void consumeItem( String in_sku )
	{
		drawLog("try item : " + in_sku + " consume");
		// When the helper is gone nothing is sent and callback_consume is not called; otherwise
		// the listener reports the outcome.
		if( m_helper != null )
		{
			m_helper.consumeAsync( m_inventory.getPurchase(in_sku), m_consume_finished_listener );	
		}		
	}
	
	public static interface CALLBACK_CONSUME
	{
		void success();
		void fail(int code, String message);
	}
	
	/**
	 * Values of the purchase most recently started by tryPurchase; they stay set after the flow
	 * ends.
	 */
	public static String currentSku()
	{
		return cur_sku;
	}
	public static String curPlayLoad()
	{
		return cur_payload;
	}
	public static int curRequestCode()
	{
		return cur_request_code;
	}
	
	public static void tryPurchase( String in_sku, int in_request_code, String in_pay_load, CALLBACK_TRY_PURCHASE in_callback )
	{
		// Stores the callback the purchase listener and dialog will notify, then starts the flow
		// without a confirmation dialog.
		callback_try_purchase = in_callback;	
		tryPurchase( in_sku, in_request_code, in_pay_load );
	}
	
	// resource_tag. 이미지를 지정할 수 있따.
	public static void tryPurchase( String in_sku, int in_request_code, String in_pay_load, String in_resource_tag )
	{
		// Shows a confirmation dialog first; the sku, code and payload are kept in public static
		// fields because the OK handler runs later and reads them from there.
		drawLog("in_resource_tag : " + in_resource_tag );
		try_sku_for_dialog_pop = in_sku;
		try_payload_for_dialog_pop = in_pay_load;
		try_reques_code_for_dialog_pop = in_request_code;
		
		GoogleIAPProduct product = searchProduct( in_sku );
		// An unknown sku still shows the dialog, in error state with a fixed message.
		if( product == null )
		{
			ImageInfoTwoBtnDlg.center_info_str = "Can't search this product...";
			ImageInfoTwoBtnDlg.is_error_state = true;			
		}
		else
		{
			ImageInfoTwoBtnDlg.is_error_state = false;
			
			// The dialog text is the product's name, description and price on separate lines, as
			// filled from the store by getProductDetail.
			String info_str = product.name + "\n" + product.description + "\n" + product.price_str;
			ImageInfoTwoBtnDlg.center_info_str = info_str;
					
			// Button labels come from string resources keyed buy_ok and buy_cancel, falling back
			// to Buy and Cancel when either key is absent.
			StringInst buy_str_inst = StringManager.searchStringInst("buy_ok");
			StringInst cancel_str_inst = StringManager.searchStringInst("buy_cancel");
			String buy_str = "Buy";
			String cancel_str = "Cancel";
			if( buy_str_inst != null )
			{
				buy_str = buy_str_inst.str;
			}
			if( cancel_str_inst != null )
			{			
				cancel_str = cancel_str_inst.str;
			}
			ImageInfoTwoBtnDlg.cancel_btn_str = cancel_str;
			ImageInfoTwoBtnDlg.ok_btn_str = buy_str;
			
			// An image_id of -1 marks the dialog as having no image, used when no tag is given or
			// the tag is not registered.
			if( in_resource_tag == null || in_resource_tag.length() <= 0 )
			{
				ImageInfoTwoBtnDlg.image_id = -1;
			}
			else
			{
				ResInst res_inst = ResManager.searchInst(in_resource_tag);
				if( res_inst == null )
				{
					ImageInfoTwoBtnDlg.image_id = -1;
				}
				else
				{
					ImageInfoTwoBtnDlg.image_id = res_inst.res_id;
				}
			}
		}
	
		// The dialog is configured through static fields on ImageInfoTwoBtnDlg, so they are all
		// set before it is built on the UI thread.
		m_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				ImageInfoTwoBtnDlg.is_unity = false;
				ImageInfoTwoBtnDlg cur_dlg = new ImageInfoTwoBtnDlg(m_activity,m_activity);
				ImageInfoTwoBtnDlg.callback = new ImageInfoTwoBtnDlg.CALLBACK()
				{					
					@Override
					public void okBtn()
					{
						// OK starts the real purchase with the stored values; its result arrives
						// through m_purchase_finished_listener.
						tryPurchase( try_sku_for_dialog_pop, try_reques_code_for_dialog_pop, try_payload_for_dialog_pop );
						ImageInfoTwoBtnDlg.closeNow();
					}
					
					@Override
					public void cancelBtn()
					{
						// Cancel reports USER_CANCEL with no message; the callback is whatever was
						// last registered, since this overload sets none.
						if( callback_try_purchase != null )
						{
							callback_try_purchase.fail(USER_CANCEL, null );
						}
						if( m_flatform == FLATFORM_UNITY )
						{
							UnityPlayer.UnitySendMessage(m_unity_game_object_name,UNITY_PURCHASE_FAIL,"USER_CANCEL_IN_POPUP." );
						}
						
						ImageInfoTwoBtnDlg.closeNow();
					}
				};
				cur_dlg.setCancelable(false);
				cur_dlg.show();
			}			
		});
				
	}
	
	// not callback
	public static void tryPurchase( String in_sku, int in_request_code, String in_pay_load )
	{
		// Starts the store purchase flow directly; the outcome goes to callback_try_purchase and
		// Unity through m_purchase_finished_listener.
		drawLog("tryPurchase : " + in_sku );
		if( m_helper == null )
		{
			if( callback_try_purchase != null )
			{
				callback_try_purchase.fail(HELPER_DISPOSED, null);
			}
	    	
	    	if( m_flatform == FLATFORM_UNITY )
			{
	    		UnityPlayer.UnitySendMessage(m_unity_game_object_name,UNITY_PURCHASE_FAIL,"helper fail.." );	    			    		
			}
	    	// Resetting the code to -1 stops isIAPRequestCode from matching a stale request after
	    	// the failure.
	    	cur_request_code = -1;
	    	
	    	drawLog("try purchase... fail 0000");
		}
		else
		{
			// Stored before posting because the runnable reads these statics when it runs on the
			// UI thread, which also lets currentSku and the others report them.
			cur_request_code = in_request_code;
			cur_payload = in_pay_load;
			cur_sku = in_sku;
			
			m_activity.runOnUiThread( new Runnable()
			{
				public void run()
				{
					m_helper.launchPurchaseFlow( m_activity, cur_sku, cur_request_code, m_purchase_finished_listener, cur_payload);
				}				
			});
			
			drawLog("try purchase... go> " + m_activity );
		}
	}
	
	/**
	 * Written by tryPurchase and read by the posted runnable and the accessors.
	 */
	static String cur_payload;
	static String cur_sku;



	
	
	/**
	 * With tryPurchase(sku, 1001, payload) started, an activity result with code 1001 returns
	 * true; after a failed start, the code is -1 and only -1 matches.
	 */
	public static boolean isIAPRequestCode( int in_req )
	{
		return in_req == cur_request_code;
	}
	public static String getPurchaseSKU()
	{
		return ( m_current_purchase == null ) ? null : m_current_purchase.getSku();
	}
	

	public static boolean purchaseHandleActivityResult( int requestCode, int resultCode, Intent data )
	{
		// The host activity forwards its activity results here so the helper can finish the
		// purchase flow and call the purchase listener; false means no helper was present.
		drawLog("purchaseHandleActivityResult(" +requestCode+","+resultCode+","+data);
		if (m_helper == null) 
		{
			// m_helper is disposed already.
			// it is problematic. 
			drawLog("[ERROR] purchaseHandleActivityResult: m_helper == null");
			return false;
		}
		
		return m_helper.handleActivityResult( requestCode, resultCode, data );
	}
	
	public static void purchaseProcessCancel( int requestCode, int resultCode, Intent data )
	{
		// Forwards the same way but drops the helper's answer and does not test for a missing
		// helper.
		m_helper.handleActivityResult( requestCode, resultCode, data );		
	}
	
	// sku 가 빌링에 있는 표기이고, ID는 표기를 위한 코드.
	public static void insertProduct(String in_sku , int in_ID, String in_name )
	{
		// Duplicate skus are added as separate entries, but the lookups by sku return only the
		// first.
		if( product_list == null )
		{
			product_list = new ArrayList<GoogleIAPProduct>();
		}
		GoogleIAPProduct info = new GoogleIAPProduct(in_sku);
		info.nID = in_ID;
		info.name = in_name;		
		product_list.add( info );
		
		// 유니티용 문자열 자원을 미리 등록한다.
		if( m_flatform == FLATFORM_UNITY )
		{
			// Registers a placeholder string under the sku so the query listener can later replace
			// it with the store text.
			StringManager.addString(in_sku,R.string.unknown_inapp_info );
		}
	}
	
	public static int totalProductCount()
	{
		// Both a missing list and an empty list give 0.
		if( product_list == null || product_list.size() <= 0 )
		{
			return 0;
		}
		return product_list.size();
	}
	
	public static GoogleIAPProduct getProductByIndex(int in_idx)
	{
		GoogleIAPProduct product = null;
		if( product_list == null || product_list.size() <= 0 )
		{
			
		}
		else
		{
			// An index out of range only logs and returns null.
			if( in_idx < 0 || in_idx >= product_list.size() )
			{
				drawLog("[FATAL ERROR] getProductByIndex: " + in_idx + " / " + product_list.size() );
			}
			else
			{
				product = product_list.get(in_idx );
			}			
		}
		return product;
	}
	
	public static GoogleIAPProduct getProductByID(int in_id)
	{
		if( product_list == null || product_list.size() <= 0 )
		{
			return null;
		}

		int i = 0;
		for( i = 0; i < product_list.size(); i++ )
		{
			// Linear scan; returns the first product whose nID matches, or null.
			GoogleIAPProduct product = product_list.get(i);
			if( product.nID == in_id )
			{
				return product;
			}			
		}
		return null;
	}
	
	public static GoogleIAPProduct searchProduct( String in_sku )
	{
		if( product_list == null || product_list.size() <= 0 )
		{
			return null;
		}
		
		int i = 0;
		for( i = 0; i < product_list.size(); i++ )
		{
			GoogleIAPProduct product = product_list.get(i);
			// Exact, case-sensitive match on sku; the first match wins.
			if( in_sku.equals(product.sku) == true )
			{
				return product;
			}			
		}		
		return null;		
	}
	
	public static String getProductTitle(String in_sku)
	{
		if( product_list == null || product_list.size() <= 0 )
		{
			// Returns an empty string both for no products and for an unknown sku, so a blank name
			// is indistinguishable from a miss.
			return "";
		}
		
		int i = 0;
		for( i = 0; i < product_list.size(); i++ )
		{
			GoogleIAPProduct product = product_list.get(i);
			if( in_sku.equals(product.sku) == true )
			{
				return product.name;
			}			
		}		
		return "";
	}
	public static String getProductDescrption(String in_sku)
	{
		if( product_list == null || product_list.size() <= 0 )
		{
			return "";
		}
		
		int i = 0;
		for( i = 0; i < product_list.size(); i++ )
		{
			GoogleIAPProduct product = product_list.get(i);
			if( in_sku.equals(product.sku) == true )
			{
				return product.description;
			}			
		}		
		return "";
	}
	public static String getProductPirce(String in_sku)
	{
		if( product_list == null || product_list.size() <= 0 )
		{
			// Returns the fixed string "-9999" when the list is empty or the sku is absent,
			// instead of null.
			return "-9999";
		}
		
		int i = 0;
		for( i = 0; i < product_list.size(); i++ )
		{
			GoogleIAPProduct product = product_list.get(i);
			if( in_sku.equals(product.sku) == true )
			{
				return product.price_str;
			}			
		}		
		return "-9999";
	}
	
	public static boolean isOwnedProduct(String in_sku)
	{
		// Reads only the owned inventory, so tryOwnedProduct must have succeeded first.
		return returnOwnedInventory().hasPurchase( in_sku );
	}
	
	public static boolean getAllProductDetail()
	{
		// Copies store details into each registered product in list order, stopping at the first
		// one that fails.
		if( product_list == null || product_list.size() <= 0 )
		{
			drawLog("getAllProductDetail> nothing");
			return false;
		}
		
		drawLog("getAllProductDetail> total product from googleplay store : " + product_list.size());
		
		int i = 0;
		for( i = 0; i < product_list.size(); i++ )
		{
			GoogleIAPProduct product = product_list.get(i);
			if( product == null )
			{
				drawLog("getAllProductDetail> " + i + ", product is null..");
				continue;
			}
			
			// With products a, b and c where the store returned no details for b: a is updated, b
			// gives 2, the whole sku map is logged, and false is returned, so c is left unchanged.
			int ret = getProductDetail( product.sku );
			if( ret != 0 )
			{
				Map<String, SkuDetails> sku_map = m_inventory.getSkuMap(); 
				if( sku_map == null )
				{
					drawLog("GoogleIAP> sku_map is null");
					return false;
				}
				drawLog("GoogleIAP>  map list count : " + sku_map.size() );
				
				Iterator<Map.Entry<String, SkuDetails>> iterator = sku_map.entrySet().iterator();
				while( iterator.hasNext() )
				{
					Map.Entry<String, SkuDetails> entry = iterator.next();
					SkuDetails value = entry.getValue(); 					                
					drawLog("["+value.getTitle()+"]" + value.getDescription() + ", " + value.getPrice() );
				}
				return false;
			}			
		}
		return true;
	}
	public static int getProductDetail( String in_sku )
	{
		// Returns 0 when the product was updated, 1 when the sku is not registered, and 2 when the
		// inventory has no details for it.
		GoogleIAPProduct product = searchProduct( in_sku );
		if( product == null )
		{
			return 1;
		}
		
		SkuDetails info = m_inventory.getSkuDetails( in_sku );
		if( info == null )
		{
			return 2;
		}
		
		// Overwrites the product's name, price text and description with the store values, which
		// the dialog and the getters then return.
		product.setProductInfo( info.getTitle(), info.getPrice(), info.getDescription()  );
			
		return 0;
	}

	
	/* listener ------------------------------> */
	private static IabHelper.QueryInventoryFinishedListener m_got_inventoryListener = new IabHelper.QueryInventoryFinishedListener() 
	{
        // Completes tryQueryInventory: it checks disposal first, then the result; on success it
        // keeps the inventory, optionally fills products, and then notifies.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {
        	
        	drawLog("Query inventory finished");

        	// Have we been disposed of in the meantime? If so, quit.
            if (m_helper == null) 
            {            	
            	drawLog("already dispose helper.  so, quit");
            	if( callback_query_inventory != null )
            	{
            		callback_query_inventory.fail(HELPER_DISPOSED);
            	}
            	if( m_flatform == FLATFORM_UNITY )
				{
            		UnityPlayer.UnitySendMessage(m_unity_game_object_name,UNITY_PRODUCTS_INFO_FAIL,"helper is null" );
				}
            	return;
            }

            // Is it a failure?
            if (result.isFailure()) 
            {
            	drawLog("Failed to query inventory: " + result);
            	if( callback_query_inventory != null )
            	{
            		callback_query_inventory.fail(FAIL);
            	}
            	if( m_flatform == FLATFORM_UNITY )
				{
            		UnityPlayer.UnitySendMessage(m_unity_game_object_name,UNITY_PRODUCTS_INFO_FAIL,result.toString() );
				}
            	return;
            }
            
            // Stored before the auto-build step because getProductDetail reads m_inventory.
            m_inventory = inventory;
            
            drawLog("[SUCCESS] Query inventory was successful-----------auto: " + m_auto_build );
            
            // auto build.
            if( m_auto_build == true )
            {
            	// Its boolean result is ignored; products it could not update keep their earlier
            	// values.
            	GoogleIAP.getAllProductDetail();
            	
            	int i = 0;
            	for( i = 0; i < GoogleIAP.totalProductCount(); i++ )
    			{
    				GoogleIAPProduct product = GoogleIAP.getProductByIndex(i);
    				if( product == null )
    				{
    					drawLog("fail... get product detail["+i+"]" );
    					continue;
    				}
    				if( m_flatform == FLATFORM_UNITY )
    				{
    					// For Unity, the placeholder registered by insertProduct is replaced under
    					// the sku key by the name, description and price joined with newlines.
    					StringManager.changeString(product.sku,product.name+"\n"+product.description+"\n"+product.price_str);
    					drawLog("product [" + i + "] " + product.name + ", price : " + product.price_str + ", " + product.description );
    				}					
    			}            	
            }
            if( callback_query_inventory != null )
        	{
            	callback_query_inventory.success();
        	}
        	if( m_flatform == FLATFORM_UNITY )
			{
        		UnityPlayer.UnitySendMessage(m_unity_game_object_name,UNITY_PRODUCTS_INFO_SUCCESS,"" );
			}
                
        }
    };
    
    private static IabHelper.QueryInventoryFinishedListener m_got_owned_inventoryListener = new IabHelper.QueryInventoryFinishedListener() 
	{
        // Completes tryOwnedProduct using the same checks and order as the product query, but
        // stores into m_owned_inventory and sends the owned-check messages.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {
            // Have we been disposed of in the meantime? If so, quit.
        	drawLog("Query owned inventory finished.");
            if (m_helper == null)
        	{
            	drawLog("already dispose helper.  so, quit");
            	if( callback_query_owned_inventory != null )
            	{
            		callback_query_owned_inventory.fail(HELPER_DISPOSED );
            	}
            	if( m_flatform == FLATFORM_UNITY )
				{
            		UnityPlayer.UnitySendMessage( m_unity_game_object_name, UNITY_PRODUCTS_OWNED_CHECK_FAIL, "helper fail");
				}
        		return;
        	}

            // Is it a failure?
            if (result.isFailure()) 
            {
            	drawLog("Failed to query owned inventory: " + result);
            	if( callback_query_owned_inventory != null )
            	{
            		callback_query_owned_inventory.fail( FAIL );
            	}
            	if( m_flatform == FLATFORM_UNITY )
				{            		
            		UnityPlayer.UnitySendMessage( m_unity_game_object_name, UNITY_PRODUCTS_OWNED_CHECK_FAIL, result.toString() );
				}
            	return;
            }

            // Replaces any earlier owned inventory completely; isOwnedProduct depends on this.
            m_owned_inventory = inventory;

            drawLog("Query owned inventory was successful.");
            if( callback_query_owned_inventory != null )
        	{
            	callback_query_owned_inventory.success();
        	}
            
            if( m_flatform == FLATFORM_UNITY )
			{            		
        		UnityPlayer.UnitySendMessage( m_unity_game_object_name, UNITY_PRODUCTS_OWNED_CHECK_SUCCESS, "");
			}
        }
    };
    
    // Called when consumption is complete
    private static IabHelper.OnConsumeFinishedListener m_consume_finished_listener = new IabHelper.OnConsumeFinishedListener() 
    {
        // Completes consumeItem and reports only through callback_consume; no Unity message is
        // sent.
        public void onConsumeFinished(Purchase purchase, IabResult result) 
        {
        	drawLog("Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            
            if (m_helper == null)
        	{
            	drawLog("Consumption fail, helper already meantime");
            	if( callback_consume != null )
            	{
            		callback_consume.fail(FAIL, null);
            	}
            	return;
        	}

            // Failure passes the helper's message text; disposal passes FAIL with a null message.
            if (result.isSuccess()) 
            {               
            	drawLog("Consumption successful. Provisioning.");
            	if( callback_consume != null )
            	{
            		callback_consume.success();
            	}
            }
            else 
            {
            	drawLog("Error while consuming: " + result);
            	if( callback_consume != null )
            	{
            		callback_consume.fail(FAIL,result.getMessage());
            	}
            }
        }
    };
    
    /**
     * Starts at -1 so isIAPRequestCode matches nothing real before a purchase starts.
     */
    static int cur_request_code = -1;
    
    /**
     * Copied from the dialog overload of tryPurchase and read by its OK button handler.
     */
    public static String try_sku_for_dialog_pop = null;
	public static int try_reques_code_for_dialog_pop = 0;
	public static String try_payload_for_dialog_pop = null;
	
    // Callback for when a purchase is finished
    static IabHelper.OnIabPurchaseFinishedListener m_purchase_finished_listener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        // Receives the purchase flow's result after purchaseHandleActivityResult forwards the
        // activity result to the helper.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
        	drawLog("Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (m_helper == null) 
            {
            	drawLog("Helper already dispoase..");
            	if( callback_try_purchase != null )
            	{
            		callback_try_purchase.fail(HELPER_DISPOSED, null);
            	}
            	if( m_flatform == FLATFORM_UNITY )
            	{
            		UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PURCHASE_FAIL, "helper is null");
            	}
            	return;
            }

            // Store failures, including the user backing out of the store screen, are reported as
            // FAIL with the helper's message.
            if (result.isFailure()) 
            {
            	drawLog("Error purchasing: " + result);
            	if( callback_try_purchase != null )
            	{
            		callback_try_purchase.fail(FAIL,result.getMessage());
            	}
            	
            	if( m_flatform == FLATFORM_UNITY )
    			{
            		drawLog("Error purchasing: ----------------");
            		UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PURCHASE_FAIL, result.toString() );
    			}
            				
                return;
            }          

            // Stored so getPurchaseSKU, verifyDeveloperPayload and consumers can read it; Unity
            // receives the purchased sku as the message argument.
            m_current_purchase = purchase;
            
            drawLog("Purchase successful.");
            if( callback_try_purchase != null )
        	{
        		callback_try_purchase.success(m_current_purchase);
        	}
			
        	if( m_flatform == FLATFORM_UNITY )
			{
        		UnityPlayer.UnitySendMessage(m_unity_game_object_name,UNITY_PURCHASE_SUCCESS, m_current_purchase.getSku() );
			}
        }
    };    
    
	/**
	 * Callback for tryPurchase; success receives the completed Purchase, and fail receives a code
	 * with a message that may be null.
	 */
	public static interface CALLBACK_TRY_PURCHASE
	{
		void success(Purchase purchase);
		void fail(int code, String message);
	}
}
