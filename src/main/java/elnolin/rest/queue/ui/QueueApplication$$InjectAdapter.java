/*
 * Supplies and injects QueueApplication for the Dagger object graph. attach asks the Linker for
 * the EventBus and ObjectMapper bindings, getDependencies reports both as member-injection
 * dependencies, and injectMembers copies their values into the application's two package-visible
 * fields. get builds a new instance with the no-argument constructor and then injects it, so
 * attach must run before get or injectMembers.
 */
package elnolin.rest.queue.ui;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class QueueApplication$$InjectAdapter extends Binding<elnolin.rest.queue.ui.QueueApplication> implements Provider<elnolin.rest.queue.ui.QueueApplication>, MembersInjector<elnolin.rest.queue.ui.QueueApplication> {
  private Binding<EventBus> eventBus;
  private Binding<ObjectMapper> objectMapper;

  public QueueApplication$$InjectAdapter() {
    // The provision key is the class name and the members key is that name prefixed with members/;
    // false means each get builds a new instance rather than reusing one.
    super("elnolin.rest.queue.ui.QueueApplication", "members/elnolin.rest.queue.ui.QueueApplication", false, elnolin.rest.queue.ui.QueueApplication.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", elnolin.rest.queue.ui.QueueApplication.class, getClass().getClassLoader());
    objectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", elnolin.rest.queue.ui.QueueApplication.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go in the members set, not the get set, because they fill fields after construction
    // rather than constructor arguments.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(objectMapper);
  }

  @Override
  public elnolin.rest.queue.ui.QueueApplication get() {
    elnolin.rest.queue.ui.QueueApplication result = new elnolin.rest.queue.ui.QueueApplication();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(elnolin.rest.queue.ui.QueueApplication object) {
    object.eventBus = eventBus.get();
    object.objectMapper = objectMapper.get();
  }

}
