/*
 * Zero-argument function that looks up a CampaignManager in the service container, keyed by the
 * Lorrovia instance's shared object. A single stateless instance is built in the static
 * initializer and can be reused by every caller.
 */
package feedback.lorrovia;

import lambda.LambdaBase;

import com.lorrovia.sdk.ubform.LorroviaInternal;

import media.util.MediaUtils;

import app.cache.ServiceContainer;

import kotlin.jvm.functions.Function0;

import v4.CampaignManager;

/**
 * Resolves CampaignManager from the shared Lorrovia instance again on every invoke; it caches
 * nothing.
 */
public final class FeedbackServiceFactory extends LambdaBase implements Function0
{
    public FeedbackServiceFactory(int i)
    {
        super(i);
    }

    @Override
    public final Object invoke()
    {
        // If resolve returns null, the cast still succeeds and the caller receives null.
        return (CampaignManager) ServiceContainer.resolve(MediaUtils.getLorroviaInstance(LorroviaInternal.w).sharedInstance, CampaignManager.class);
    }
    
    public static final FeedbackServiceFactory instance;

    static
    {
        instance = new FeedbackServiceFactory(0);
    }
}
