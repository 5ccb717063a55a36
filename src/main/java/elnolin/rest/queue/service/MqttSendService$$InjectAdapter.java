/*
 * Dagger binding that builds a MqttSendService and fills its jsonUtils field. attach looks up the
 * JsonUtils binding by its key through the linker, and getDependencies reports it as a
 * members-injection dependency. get calls the no-argument constructor and then injectMembers,
 * which copies jsonUtils.get() into the field, so attach must run before either of them.
 */
package elnolin.rest.queue.service;

import com.elnolin.retrofit.JsonUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 注入适配器，为MqttSendService注入JsonUtils
 */
public final class MqttSendService$$InjectAdapter extends Binding<MqttSendService> implements Provider<MqttSendService>, MembersInjector<MqttSendService> {
    private Binding<JsonUtils> jsonUtils;

    public MqttSendService$$InjectAdapter() {
        // The first key is used for provision and the second for members injection; false marks
        // the binding as not a singleton, so each get() returns a new service.
        super("elnolin.rest.queue.service.MqttSendService", "members/elnolin.rest.queue.service.MqttSendService", false, MqttSendService.class);
    }

    @Override
    public void attach(Linker linker) {
        jsonUtils = (Binding<JsonUtils>) linker.requestBinding("com.elnolin.retrofit.JsonUtils", MqttSendService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(jsonUtils);
    }

    @Override
    public MqttSendService get() {
        MqttSendService result = new MqttSendService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MqttSendService object) {
        object.jsonUtils = jsonUtils.get();
    }
}
