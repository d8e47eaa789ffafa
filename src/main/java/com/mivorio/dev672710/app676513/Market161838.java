package com.mivorio.dev672710.app676513;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * Opens a link to the app store.
 */
public class Market161838 {

    public void runIntent(Context context) {
        Resources resources =  context.getApplicationContext().getResources();
        String market = resources.getString(R.string.Market161838_sublink);
        final String market_uri = "amzn://apps/";
        final String market_web = "http://www.amazon.com/gp/mas/dl/";

        if (DeviceCheck.isAmazon()) {
            String marketItem = DeviceCheck.getAmazonItem(market);
            // An empty item opens nothing and shows a short toast instead.
            if(marketItem.length() > 0){
                DeviceCheck.openLink(context, market_uri+marketItem, market_web+marketItem);
            }
            else{
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (DeviceCheck.isAlternateMarket()) {
            String alternateLink = DeviceCheck.getAlternateMarketLink(context, market);
            // A null or empty alternate link opens nothing, and no message is shown.
            if (alternateLink != null && !alternateLink.equals("")) {
                DeviceCheck.openLink(context, alternateLink, alternateLink);
            }
        } else {
            String marketUri = "market://" + market;

            String marketWeb = "http://play.google.com/store/";
            // Check to see if we've already specified either that the link is a dev page
            // or a specific app.
            if (!market.startsWith("details?") && !market.startsWith("developer?")) {
                // A sublink starting with "dev?" is placed under the store's apps path.
                if(market.startsWith("dev?")) {
                    marketWeb = "https://play.google.com/store/apps/" + market;
                } else  {
                    // Any other prefix is appended directly after the store base.
                    marketWeb = marketWeb + market;
                }
            } else {
                // Sublinks starting with "details?" or "developer?" also get the "apps/" segment
                // inserted before them.
                marketWeb = marketWeb + "apps/" + market;
            }

            DeviceCheck.openLink(context, marketUri, marketWeb);
        }
    }

}
