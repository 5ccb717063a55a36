/*
 * Dagger binding for QrCodeService that builds the service and fills its three injected fields.
 * Dagger calls attach first to resolve the IApiServer, ObjectMapper and JsonUtils bindings by key.
 * getDependencies then reports them as member-injection dependencies. After that, get creates a
 * new instance or injectMembers fills an existing one, such as an Android-created service.
 */
package elnolin.rest.queue.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.retrofit.JsonUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import elnolin.server.service.IApiServer;

public final class QrCodeService$$InjectAdapter extends Binding<QrCodeService> implements Provider<QrCodeService>, MembersInjector<QrCodeService> {
    private Binding<IApiServer> apiServer;
    private Binding<ObjectMapper> objectMapper;
    private Binding<JsonUtils> jsonUtils;

    public QrCodeService$$InjectAdapter() {
        // Arguments are the provide key, the members key, a false singleton flag (so each get call
        // builds a new object), and the class that requires the binding.
        super("elnolin.rest.queue.service.QrCodeService", "members/elnolin.rest.queue.service.QrCodeService", false, QrCodeService.class);
    }

    @Override
    public void attach(Linker linker) {
        // Bindings are requested by fully qualified type name, so these strings must match the
        // keys the other modules provide, or linking fails.
        apiServer = (Binding<IApiServer>) linker.requestBinding("elnolin.server.service.IApiServer", QrCodeService.class, getClass().getClassLoader());
        objectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", QrCodeService.class, getClass().getClassLoader());
        jsonUtils = (Binding<JsonUtils>) linker.requestBinding("com.elnolin.retrofit.JsonUtils", QrCodeService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(apiServer);
        injectMembersBindings.add(objectMapper);
        injectMembersBindings.add(jsonUtils);
    }

    @Override
    public QrCodeService get() {
        // Uses the no-argument constructor and then member injection, so the service is never
        // built through constructor injection.
        QrCodeService result = new QrCodeService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(QrCodeService object) {
        // Writes straight into the service's package-private fields, so they must stay non-private
        // for this adapter to compile.
        object.apiServer = apiServer.get();
        object.objectMapper = objectMapper.get();
        object.jsonUtils = jsonUtils.get();
    }

}
