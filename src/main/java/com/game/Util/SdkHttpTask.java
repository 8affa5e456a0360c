package com.game.Util;

import android.content.Context;

import com.game.framework.PluginHelper;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

final class SdkHttpTask extends Thread
{
    SdkHttpTask(c owner, Context context, String url)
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
            if (this.owner.c) {
                resp = b.a(this.context, this.url, this.owner.b, this.owner.e);
            } else {
                resp = b.a(this.context, this.url, this.owner.e);
            }
            if (resp != null)
            {
                int status = resp.getStatusLine().getStatusCode();
                if (status == 200)
                {
                    HttpEntity entity = resp.getEntity();
                    if (entity != null)
                    {
                        InputStream inputStream = entity.getContent();
                        if (inputStream != null)
                        {
                            String response = c.b(inputStream);
                            PluginHelper.LogD("SdkHttpTask", "response:" + response);
                            this.owner.a.onResponse(response);
                        }
                    }
                }
                else
                {
                    PluginHelper.LogD("SdkHttpTask", " http status" + String.valueOf(status));
                    if (!this.owner.f)
                    {
                        c.access$2400(this.owner);
                        this.owner.a(this.context, this.url);
                        return;
                    }
                    else
                    {
                        this.owner.a.onError();
                    }
                }
            }
            else
            {
                this.owner.a.onError();
            }
        }
        catch (Exception ex)
        {
            this.owner.a.onError();
            PluginHelper.LogE("SdkHttpTask", "", ex);
        }
        c.a();
    }
    
    final c owner;
    final Context context;
    final String url;
}
