/*
 * Holds one Channels value, whose setter goes through the AndroidBeanInsertion aspect's around
 * advice while the getter reads the field directly. setChannels packs the instance and the new
 * value into a two-element array and wraps it in a MediaInfoSetChannelsClosure. It then passes
 * that closure, with a static descriptor built at class load, to the aspect. The closure's run
 * stores the value through setChannelsImpl.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class MediaInfo extends AndroidBean
{
  private static JoinPoint.StaticPart setChannelsJoinPoint;
  /**
   * The field has the same name as its type. getChannels returns it unchanged, which is null until
   * setChannelsImpl runs.
   */
  protected Channels Channels;

  static
  {
    initJoinPoints();
  }

  // Static join point descriptor handed to the bean insertion aspect
  private static final void initJoinPoints() {
    Factory factory = new Factory("MediaInfo.java", MediaInfo.class);
    setChannelsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setChannels", "ao.unitel.android.desporto.news.providers.data.jackson.MediaInfo", "ao.unitel.android.desporto.news.providers.data.jackson.Channels", "channels", "", "void"), 12);
  }

  public Channels getChannels() {
    return this.Channels;
  }

  public void setChannels(Channels channels) {
    AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
    Object[] args = new Object[2];
    args[0] = this; args[1] = channels;
    // Within this setter, the field changes only if the aspect runs the closure.
    insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, channels, new MediaInfoSetChannelsClosure(args), setChannelsJoinPoint);
  }

  static final void setChannelsImpl(MediaInfo mediaInfo, Channels channels) {
    mediaInfo.Channels = channels;
  }
}
