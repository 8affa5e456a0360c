/*
 * Performs one HTTP request off the calling thread for an SdkHttpRequest, reading the method,
 * parameters, timeout, retry flag and listener from that owner. A 200 response body is read into a
 * string and passed to the owner's listener. Any other status resends once through the owner,
 * guarded by its retried flag. A second failure, a null response or an exception reports onError.
 * After the listener call, SdkHttpClient.release runs.
 */
package com.game.Util;

import android.content.Context;

import com.game.framework.PluginHelper;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

final class SdkHttpTask extends Thread
{
    SdkHttpTask(SdkHttpRequest owner, Context context, String url)
    {
        this.owner = owner;
        this.context = context;
        this.url = url;
    }
    
    public final void run()
    {
        try 
        {
            HttpResponse resp;
            if (this.owner.isPost) {
                resp = SdkHttpClient.post(this.context, this.url, this.owner.params, this.owner.timeout);
            } else {
                resp = SdkHttpClient.get(this.context, this.url, this.owner.timeout);
            }
            if (resp != null)
            {
                int status = resp.getStatusLine().getStatusCode();
                // A 200 whose entity or content stream is null reaches no listener callback at
                // all.
                if (status == 200)
                {
                    HttpEntity entity = resp.getEntity();
                    if (entity != null)
                    {
                        InputStream inputStream = entity.getContent();
                        if (inputStream != null)
                        {
                            String response = SdkHttpRequest.readString(inputStream);
                            PluginHelper.LogD("SdkHttpTask", "response:" + response);
                            this.owner.listener.onResponse(response);
                        }
                    }
                }
                else
                {
                    PluginHelper.LogD("SdkHttpTask", " http status" + status);
                    // The retry path returns before SdkHttpClient.release, so release runs only on
                    // paths that end in a listener call or on a 200 with no body.
                    if (!this.owner.retried)
                    {
                        this.owner.retried = true;
                        this.owner.send(this.context, this.url);
                        return;
                    }
                    else
                    {
                        this.owner.listener.onError();
                    }
                }
            }
            else
            {
                this.owner.listener.onError();
            }
        }
        catch (Exception ex)
        {
            this.owner.listener.onError();
            PluginHelper.LogE("SdkHttpTask", "", ex);
        }
        SdkHttpClient.release();
    }
    
    final SdkHttpRequest owner;
    final Context context;
    final String url;
}
