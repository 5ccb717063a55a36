package elnolin.rest.queue.ui.Activity;

import com.elnolin.retrofit.JsonUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

import elnolin.server.service.IClusterServer;

/**
 * A Dagger member injector for LoginActivity.
 */
public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity> implements Provider<LoginActivity>, MembersInjector<LoginActivity> {
    private Binding<EventBus> eventBus;
    private Binding<IClusterServer> clusterServer;
    private Binding<JsonUtils> jsonUtils;

    public LoginActivity$$InjectAdapter() {
        // Keys are the class name and its "members/" form. false marks the binding as
        // non-singleton.
        super("elnolin.rest.queue.ui.Activity.LoginActivity", "members/elnolin.rest.queue.ui.Activity.LoginActivity", false,
                LoginActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Bindings are looked up by fully qualified class name, so renaming a type requires
        // updating these strings.
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus",
                LoginActivity.class, getClass().getClassLoader());
        clusterServer = (Binding<IClusterServer>) linker.requestBinding("elnolin.server.service.IClusterServer",
                LoginActivity.class, getClass().getClassLoader());
        jsonUtils = (Binding<JsonUtils>) linker.requestBinding("com.elnolin.retrofit.JsonUtils",
                LoginActivity.class, getClass().getClassLoader());
    }

    /**
     * Used internally to obtain dependencies for staticInjections and
     * injectMembers.  The returned set should be modified to include all
     * bindings required to inject the fields of type T.  Although this
     * method may be called before {@link #attach} it must not cache the
     * returned set: the framework adds its own bindings to the returned
     * set instance.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        // Only member bindings are listed; getBindings stays empty because construction takes no
        // arguments.
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(clusterServer);
        injectMembersBindings.add(jsonUtils);
    }

    /**
     * Returns a fully-injected instance of T.
     */
    @Override
    public LoginActivity get() {
        LoginActivity result = new LoginActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@literal @}{@code Inject} annotated fields in the given instance,
     * recursively.
     */
    @Override
    public void injectMembers(LoginActivity object) {
        // attach must have run first, or these bindings are still null.
        object.eventBus = eventBus.get();
        object.clusterServer = clusterServer.get();
        object.jsonUtils = jsonUtils.get();
    }
}
