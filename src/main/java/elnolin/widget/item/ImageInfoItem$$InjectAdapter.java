/*
 * Dagger adapter that injects the eventBus field of ImageInfoItem. attach resolves the EventBus
 * binding through the linker, getDependencies reports it as a members dependency, and
 * injectMembers assigns its instance, so attach must run before injectMembers.
 */
package elnolin.widget.item;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A class used by Dagger to inject the dependencies of {@code ImageInfoItem}
 */
public final class ImageInfoItem$$InjectAdapter extends Binding<ImageInfoItem> implements MembersInjector<ImageInfoItem> {
  private Binding<EventBus> eventBus;

  public ImageInfoItem$$InjectAdapter() {
    super(null, "members/elnolin.widget.item.ImageInfoItem", false, ImageInfoItem.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ImageInfoItem.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
  }

  @Override
  public void injectMembers(ImageInfoItem object) {
    // Reads the binding resolved in attach, so this relies on linking having happened first.
    object.eventBus = eventBus.get();
  }


}
