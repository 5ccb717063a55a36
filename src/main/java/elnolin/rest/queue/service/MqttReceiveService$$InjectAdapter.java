/*
 * A Dagger binding that creates MqttReceiveService and fills its two @Inject fields. The linker
 * first calls attach to look up the JsonUtils and EventBus bindings by their keys. getDependencies
 * then reports both as member-injection dependencies. After that, get or injectMembers copies each
 * binding's current value into the service's public fields, so injection works only after attach
 * has run.
 */
package elnolin.rest.queue.service;

import com.elnolin.retrofit.JsonUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class MqttReceiveService$$InjectAdapter extends Binding<MqttReceiveService>
    implements Provider<MqttReceiveService>, MembersInjector<MqttReceiveService> {
  private Binding<JsonUtils> jsonUtils;
  private Binding<EventBus> eventBus;

  public MqttReceiveService$$InjectAdapter() {
    // The second key is the members key used for field injection, and false marks the binding as
    // not a singleton, so each get builds a new service.
    super("elnolin.rest.queue.service.MqttReceiveService", "members/elnolin.rest.queue.service.MqttReceiveService", false, MqttReceiveService.class);
  }

  
  @Override
  public void attach(   Linker linker   ) {
    jsonUtils = (Binding<JsonUtils>) linker.requestBinding("com.elnolin.retrofit.JsonUtils", MqttReceiveService.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", MqttReceiveService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set and none into the get set, because the service is
    // built with a no-argument constructor and receives its dependencies only through fields.
    injectMembersBindings.add(jsonUtils);
    injectMembersBindings.add(eventBus);
  }

  @Override
  public MqttReceiveService get() {
    MqttReceiveService result = new MqttReceiveService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MqttReceiveService object) {
    // Each call reads the bindings resolved in attach, so a second call overwrites both fields
    // with the current values.
    object.jsonUtils = jsonUtils.get();
    object.eventBus = eventBus.get();
  }

}
