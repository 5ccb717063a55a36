/*
 * Supplies MainActivity instances to the dependency graph and fills their EventBus field. The
 * linker calls attach first to resolve the EventBus binding, and getDependencies then reports that
 * binding as a members-injection dependency. get and injectMembers read from the resolved binding,
 * so they work only after attach has run.
 */
package elnolin.rest.queue.ui.Activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding represents an arc in a dependency graph. This class binds to de.greenrobot.event.EventBus
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
    private Binding<EventBus> eventBus;

    public MainActivity$$InjectAdapter() {
        super("elnolin.rest.queue.ui.Activity.MainActivity", "members/elnolin.rest.queue.ui.Activity.MainActivity", false, MainActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // The binding is looked up by the fully qualified EventBus class name, with
        // MainActivity.class given as the class making the request.
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", MainActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The binding goes only into the members set because MainActivity is built with its
        // no-argument constructor and gets EventBus through field injection.
        injectMembersBindings.add(eventBus);
    }

    @Override
    public MainActivity get() {
        MainActivity result = new MainActivity();
        // Fields are filled before the instance is returned, so callers of get never see a null
        // eventBus.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainActivity object) {
        object.eventBus = eventBus.get();
    }

}
