/*
 * Shared zero-argument function that pairs class references with their adapters: FormModel with
 * FormModelAdapter and CampaignTargeting with CampaignTargetingAdapter. Each call to invoke builds
 * the two pairs afresh, passes them as an array to l0_2.f, and returns that call's result.
 */
package app.network;

import adapters.CampaignTargetingAdapter;
import adapters.FormModelAdapter;

import com.lorrovia.sdk.ubform.sdk.form.model.FormModel;

import kotlin.Pair;
import kotlin.collections.l0_2;
import kotlin.jvm.functions.Function0;

import runtime.ClassReflector;
import runtime.LambdaBase;
import runtime.PolymorphicClassRef;

import targeting.CampaignTargeting;

public final class ModelRegistryInitializer extends LambdaBase implements Function0 {

    public static final ModelRegistryInitializer INSTANCE = new ModelRegistryInitializer(0);

    public ModelRegistryInitializer(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        PolymorphicClassRef formModelClass = ClassReflector.forClass(FormModel.class);
        FormModelAdapter formModelAdapter = FormModelAdapter.INSTANCE;
        Pair pair = new Pair(formModelClass, formModelAdapter);
        PolymorphicClassRef targetingClass = ClassReflector.forClass(CampaignTargeting.class);
        CampaignTargetingAdapter targetingAdapter = CampaignTargetingAdapter.INSTANCE;
        // Array order is FormModel first, then CampaignTargeting.
        return l0_2.f(new Pair[]{pair, new Pair(targetingClass, targetingAdapter)});
    }

}
