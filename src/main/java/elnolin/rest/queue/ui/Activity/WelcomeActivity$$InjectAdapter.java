/*
 * Supplies WelcomeActivity instances to the dependency graph and sets their EventBus field. attach
 * must run first to resolve the EventBus binding by its class name. getDependencies lists that
 * binding only as a members-injection dependency, and get builds the activity with the no-argument
 * constructor and then calls injectMembers, which reads the resolved binding into the field.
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
public final class WelcomeActivity$$InjectAdapter extends Binding<WelcomeActivity> implements Provider<WelcomeActivity>, MembersInjector<WelcomeActivity> {
    private Binding<EventBus> eventBus;

    public WelcomeActivity$$InjectAdapter() {
        super("elnolin.rest.queue.ui.Activity.WelcomeActivity", "members/elnolin.rest.queue.ui.Activity.WelcomeActivity", false, WelcomeActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // The binding is requested with WelcomeActivity.class as the requesting class and this
        // adapter's class loader.
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", WelcomeActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The binding is listed only among member bindings because EventBus is not a constructor
        // argument.
        injectMembersBindings.add(eventBus);
    }

    @Override
    public WelcomeActivity get() {
        WelcomeActivity result = new WelcomeActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(WelcomeActivity object) {
        object.eventBus = eventBus.get();
    }

}
