/*
 * Dagger binding that creates and injects MyActivity: attach asks the linker for the EventBus
 * binding, getDependencies reports it as a members-injection dependency, and injectMembers copies
 * its value into the eventBus field. get builds a new MyActivity and injects it before returning
 * it. attach has to run first, since eventBus stays null until then.
 */
package elnolin.rest.queue.ui.workspace;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.MembersInjector} implementation for {@code
 * MyActivity}.
 */
public final class MyActivity$$InjectAdapter extends Binding<MyActivity>
    implements Provider<MyActivity>, MembersInjector<MyActivity> {
  private Binding<EventBus> eventBus;

  public MyActivity$$InjectAdapter() {
    super("elnolin.rest.queue.ui.workspace.MyActivity", "members/elnolin.rest.queue.ui.workspace.MyActivity", false, MyActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", MyActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into the first set, because the no-argument constructor takes no injected
    // values.
    injectMembersBindings.add(eventBus);
  }

  @Override
  public MyActivity get() {
    MyActivity result = new MyActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyActivity object) {
    object.eventBus = eventBus.get();
  }
}
