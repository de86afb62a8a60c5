/*
 * Intercepts setters and getters of AndroidBean subtypes so that their values go through the
 * bean's own storage, by way of bean.set and the lget methods, rather than through the declared
 * fields. Setters and getters for String, Cdata, Boolean, Long, Integer and Float never call
 * proceed, so their own bodies are not run. The property name comes from the method name. A setter
 * that takes another AndroidBean first copies that bean's primary keys onto prefixed keys of the
 * owner, and a List setter first pushes the owner's keys onto each OneToMany item or hands the
 * list to a many-to-many table class; both then proceed into the original setter. One instance,
 * created when the class initialises, is returned by aspectOf for every caller.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.aspects.core;

import java.lang.reflect.Field;
import java.util.List;

import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.AndroidBeanDBManyToManyTableBuilder;
import pt.sapo.mobile.android.sapokit.simpleorm.AndroidBeanDBTableBuilder;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.Cdata;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.ManyToManyAndroidBean;

@Aspect
public class AndroidBeanInsertion {

  private static final String TAG = AndroidBeanInsertion.class.getSimpleName();
  /**
   * Holds whatever the static initialiser threw while creating the instance, so that aspectOf can
   * report it as the cause.
   */
  private static Throwable ajc$initFailureCause;
  /**
   * Stays null if construction failed; aspectOf and hasAspect both test it.
   */
  public static AndroidBeanInsertion ajc$perSingletonInstance = null;
  static {
    // A failure here is stored rather than thrown, so loading the class does not fail and the
    // error surfaces later from aspectOf.
    try {
      ajc$postClinit();
    } catch (Throwable thr) {
      ajc$initFailureCause = thr;
    }
  }
  private static void ajc$postClinit() {
    ajc$perSingletonInstance = new AndroidBeanInsertion();
  }
  public static AndroidBeanInsertion aspectOf() {
    if (ajc$perSingletonInstance == null) {
      throw new NoAspectBoundException("pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion", ajc$initFailureCause);
    }
    return ajc$perSingletonInstance;
  }
  public static boolean hasAspect() {
    return ajc$perSingletonInstance != null;
  }

  /**
   * Woven relation setters call this: the closure runs the original setter body when the advice
   * proceeds.
   */
  public void ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(AndroidBean bean, AndroidBean value, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart staticPart) {
    try {
      // Builds a proceeding join point from the closure and hands it to the relation advice; any
      // Throwable from the advice leaves unchanged through rethrow$.
      setAndroidBeanRelationValue(bean, value, ajc$joinPoint(bean, value, ajc$aroundClosure, staticPart), staticPart);
    } catch (Throwable thr) {
      throw rethrow$(thr);
    }
  }

  /**
   * Woven list setters call this: the closure runs the original setter body when the advice
   * proceeds.
   */
  public void ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(AndroidBean bean, List value, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart staticPart) {
    try {
      // Same route as the relation dispatcher above, but into the List advice.
      setListRelationValue(bean, value, ajc$joinPoint(bean, value, ajc$aroundClosure, staticPart), staticPart);
    } catch (Throwable thr) {
      throw rethrow$(thr);
    }
  }

  /**
   * The join point handed to the advice; its proceed runs the closure with the advice's
   * arguments.
   */
  private static ProceedingJoinPoint ajc$joinPoint(AndroidBean bean, Object value, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart staticPart) {
    // The bean is passed as both this and target, and the value as the single argument, so that
    // target(bean) and args(value) see these same objects.
    ProceedingJoinPoint point = (ProceedingJoinPoint) Factory.makeJP(staticPart, bean, bean, value);
    // Without the closure, proceed would have no setter body to run.
    point.set$AroundClosure(ajc$aroundClosure);
    return point;
  }

  /**
   * Rethrows any Throwable unchanged, so the advice keeps the advised setter's exceptions as
   * they are.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast lets a checked Throwable escape from a method that declares none; the
    // return type only allows callers to write throw rethrow$(...).
    throw (T) thrown;
  }

  /**
   * Every setter advice below excludes this pointcut, so AndroidBean's own set methods, which the
   * advice itself calls, are not taken over.
   */
  @Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean.set*(*))")
  void isSupperSetter() {
  }

  /**
   * Excluded in the same way by every getter advice, which keeps AndroidBean's own get methods
   * running normally.
   */
  @Pointcut("execution(* pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean.get*())")
  void isSupperGetter() {
  }

  /**
   * AndroidBean+ matches AndroidBean and every subtype. The parameter type decides which advice
   * applies, and the same pattern repeats below for each value type.
   */
  @Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.set*(pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.Cdata))")
  void cdataSetter() {
  }

  @Around("cdataSetter() && (target(bean) && (args(value) && !isSupperSetter()))")
  public void setCDataValue(AndroidBean bean, Cdata value, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    // Drops the set prefix and lowercases the first letter, so setBodyText gives the key bodyText.
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    Log.v(TAG, "skip string setter " + fieldName + " = " + value);

    // There is no proceed call, so the original setter body never runs and the value is kept only
    // through bean.set.
    bean.set(fieldName, value);
  }

  @Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.set*(java.lang.String))")
  void stringSetter() {
  }

  @Around("stringSetter() && (target(bean) && (args(value) && !isSupperSetter()))")
  public void setStringValue(AndroidBean bean, String value, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    Log.v(TAG, "skip string setter " + fieldName + " = " + value);

    // The setter's own body is skipped here too; only the bean's storage receives the value.
    bean.set(fieldName, value);
  }

  @Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.set*(java.lang.Boolean))")
  void booleanSetter() {
  }

  @Around("booleanSetter() && (target(bean) && (args(value) && !isSupperSetter()))")
  public void setBooleanValue(AndroidBean bean, Boolean value, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    Log.v(TAG, "skip boolean setter " + fieldName + " = " + value);

    // A null Boolean is passed to bean.set as it is, with no default applied here.
    bean.set(fieldName, value);
  }

  @Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.set*(java.lang.Long))")
  void longSetter() {
  }

  @Around("longSetter() && (target(bean) && (args(value) && !isSupperSetter()))")
  public void setLongValue(AndroidBean bean, Long value, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    Log.v(TAG, "skip long setter " + fieldName + " = " + value);

    // As with every plain-value setter, the field that the setter would have assigned is left
    // untouched.
    bean.set(fieldName, value);
  }

  @Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.set*(java.lang.Integer))")
  void integerSetter() {
  }

  @Around("integerSetter() && (target(bean) && (args(value) && !isSupperSetter()))")
  public void setIntegerValue(AndroidBean bean, Integer value, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    Log.v(TAG, "skip integer setter " + fieldName + " = " + value);

    bean.set(fieldName, value);
  }

  @Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.set*(java.lang.Float))")
  void floatSetter() {
  }

  @Around("floatSetter() && (target(bean) && (args(value) && !isSupperSetter()))")
  public void setFloatValue(AndroidBean bean, Float value, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    Log.v(TAG, "skip float setter " + fieldName + " = " + value);

    bean.set(fieldName, value);
  }

  @Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.set*(pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+))")
  void androidBeanSetter() {
  }

  /**
   * Fires for setters whose parameter is any AndroidBean type.
   */
  @Around("androidBeanSetter() && (target(bean) && (args(value) && !isSupperSetter()))")
  public void setAndroidBeanRelationValue(AndroidBean bean, AndroidBean value, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) throws Throwable {
    // With a null value nothing is copied and proceed is skipped, so the original setter body does
    // not run.
    if (value != null) {
      String fieldName = staticPart.getSignature().getName().substring(3);
      fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

      Log.v(TAG, "skip AndroidBean setter " + fieldName + " = " + value);
      // Keys are read from the runtime class of the value, which may be a subtype of the declared
      // parameter type.
      List<String> relationPKS = AndroidBeanDBTableBuilder.getPrimaryKeys(value.getClass());

      // Owner keys are named as the prefix plus the key, so setAuthor with key id writes
      // author_id.
      String androidBeanRelationValuePrefix = fieldName + "_";

      Field relationField;
      String beanRelationFieldName = null;
      for (String relationPK : relationPKS) {
        try {
          // getDeclaredField only searches the class itself, so a key field that is inherited, or
          // that names a nested relation, ends up in the NoSuchFieldException branch.
          relationField = value.getClass().getDeclaredField(relationPK);
          beanRelationFieldName = androidBeanRelationValuePrefix + relationPK;
          Object relationValue = value.get(relationPK);
          // The declared type of the field, not the runtime class of the value, is passed to
          // bean.set.
          bean.set(beanRelationFieldName, relationField.getType(), relationValue == null ? null : relationValue);
        } catch (SecurityException e) {
          Log.e(TAG, "retrieve pks from relation object", e);
        } catch (IllegalArgumentException e) {
          Log.e(TAG, "retrieve pks from relation object", e);
        } catch (NoSuchFieldException e) {
          // the key belongs to a nested relation: resolve it through that relation's own primary keys
          try {
            // The key is split at its last underscore, so owner_id gives the relation field owner,
            // whose own keys are then read.
            int last = relationPK.lastIndexOf("_");
            String recField = relationPK.substring(0, last);
            relationField = value.getClass().getDeclaredField(recField);
            // This lets get read the relation field even when it is private.
            relationField.setAccessible(true);

            if (relationField != null && AndroidBean.class.isAssignableFrom(relationField.getType())) {
              try {
                AndroidBean relationBean = AndroidBean.class.cast(relationField.get(value));
                if (relationBean == null) {
                  // An unset nested relation adds no keys, and continue moves on to the next key
                  // of the value.
                  continue;
                }

                // Every primary key of the nested bean is copied, not only the key named by
                // relationPK.
                for (String bpks : AndroidBeanDBTableBuilder.getPrimaryKeys((Class<? extends AndroidBean>) relationField.getType())) {
                  Object nestedKeyValue = relationBean.get(bpks);
                  if (nestedKeyValue == null) {
                    continue;
                  }
                  // For example, setAuthor where key owner_id resolves through owner with key id
                  // writes author_owner_id.
                  beanRelationFieldName = androidBeanRelationValuePrefix + recField + "_" + bpks;

                  // Unlike the direct case, this passes the value's runtime class and stores the
                  // value in string form.
                  bean.set(beanRelationFieldName, nestedKeyValue.getClass(), nestedKeyValue.toString());
                }
              } catch (IllegalAccessException e1) {
                Log.e(TAG, "retrieve pks from relation object", e1);
              }
            }
          } catch (SecurityException e1) {
            Log.e(TAG, "retrieve pks from relation object", e1);
          } catch (IllegalArgumentException e1) {
            Log.e(TAG, "retrieve pks from relation object", e1);
          } catch (NoSuchFieldException e1) {
            Log.e(TAG, "retrieve pks from relation object", e1);
          }
        }
      }
      // Runs only after the keys have been copied, passing the original arguments to the setter
      // body.
      point.proceed(new Object[] { bean, value });
    }

  }

  @Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.set*(java.util.List+))")
  void listSetter() {
  }

  /**
   * Fires for setters whose parameter is any List type.
   */
  @Around("listSetter() && (target(bean) && (args(value) && !isSupperSetter()))")
  public void setListRelationValue(AndroidBean bean, List value, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) throws Throwable {
    // A null list skips both the relation handling and proceed.
    if (value != null) {
      String fieldName;
      try {
        fieldName = staticPart.getSignature().getName().substring(3);
        fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

        Log.v(TAG, "skip AndroidBean setter " + fieldName + " = " + value);

        // The field is looked up only on the bean's own class. If it is missing, the error is
        // logged and proceed still runs.
        Field beanField = bean.getClass().getDeclaredField(fieldName);
        if (beanField.isAnnotationPresent(OneToMany.class)) {
          String androidBeanRelationValueMappedBy = null;

          OneToMany oneToMany = beanField.getAnnotation(OneToMany.class);
          if (oneToMany != null) {
            androidBeanRelationValueMappedBy = oneToMany.mappedBy();
          }

          // Each primary key of the owner that has a value is written onto every item in the list.
          List<String> mainBeanPKS = AndroidBeanDBTableBuilder.getPrimaryKeys(bean.getClass());
          for (String mainBeanPK : mainBeanPKS) {
            Field mainPkField = bean.getClass().getDeclaredField(mainBeanPK);
            Object mainRelationValue = bean.get(mainPkField);
            if (mainRelationValue != null) {
              String androidBeanRelationValuePrefix = androidBeanRelationValueMappedBy;
              if (androidBeanRelationValuePrefix == null) {
                // For example, a class Post with key id gives post_id.
                androidBeanRelationValuePrefix = bean.getClass().getSimpleName().toLowerCase() + "_" + mainBeanPK;
              } else {
                // An empty mappedBy, which is the annotation's default, also falls back to the
                // class-name prefix.
                if (androidBeanRelationValuePrefix.length() == 0) {
                  androidBeanRelationValuePrefix = bean.getClass().getSimpleName().toLowerCase() + "_" + mainBeanPK;
                } else {
                  // Each key starts again from mappedBy, e.g. mappedBy post with keys a and b
                  // gives post_a, then post_b.
                  androidBeanRelationValuePrefix += "_" + mainBeanPK;
                }
              }

              /* the items of a OneToMany list are AndroidBeans */
              for (AndroidBean androidBeanRelationValueItem : (List<AndroidBean>) value) {
                // Items are cast to AndroidBean, and the key takes the declared type of the
                // owner's key field.
                androidBeanRelationValueItem.set(androidBeanRelationValuePrefix, mainPkField.getType(), mainRelationValue == null ? null
                    : mainRelationValue);
              }
            }
          }

        } else if (beanField.isAnnotationPresent(ManyToMany.class)) {
          // The builder derives the join table's name from the field. A class with that simple
          // name in the declaring class's package is then loaded to stand for the table.
          AndroidBeanDBManyToManyTableBuilder ab = new AndroidBeanDBManyToManyTableBuilder(beanField);

          Class<?> mtmClass;
          try {
            mtmClass = Class.forName(beanField.getDeclaringClass().getPackage().getName() + "." + ab.getTableName());
            if (mtmClass != null) {
              // The bean records the list against that table class.
              bean.lsetManyToManyValue((Class<? extends ManyToManyAndroidBean>) mtmClass, value);
            }
          } catch (ClassNotFoundException e) {
            // A missing table class is only logged at verbose level, and proceed still runs
            // afterwards.
            Log.v(TAG, "many to many table", e);
          }
        }
      } catch (SecurityException e) {
        Log.e(TAG, "deal with OneToMany relation", e);
      } catch (NoSuchFieldException e) {
        Log.e(TAG, "deal with OneToMany relation", e);
      }
      // Runs after the relation handling, including when that handling failed and was logged, so
      // the setter body always receives the list.
      point.proceed(new Object[] { bean, value });
    }
  }

  /**
   * Matches Integer getters with no arguments on any AndroidBean type; the getter pointcuts below
   * differ only in return type.
   */
  @Pointcut("execution(java.lang.Integer pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.get*())")
  void getterInteger() {
  }

  @Around("getterInteger() && (target(bean) && !isSupperGetter())")
  public Integer getIntegerValue(AndroidBean bean, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    // Drops the get prefix and lowercases the first letter, so getCount reads the key count.
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    // There is no proceed call, so the getter's own body never runs and the result comes only from
    // the bean's storage.
    return bean.lgetInt(fieldName);
  }

  @Pointcut("execution(java.lang.Float pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.get*())")
  void getterFloat() {
  }

  @Around("getterFloat() && (target(bean) && !isSupperGetter())")
  public Float getFloatValue(AndroidBean bean, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    // The declared field is never read; any value stored there directly is not seen by callers.
    return bean.lgetFloat(fieldName);
  }

  @Pointcut("execution(java.lang.String pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.get*())")
  void getterString() {
  }

  @Around("getterString() && (target(bean) && !isSupperGetter())")
  public String getStringValue(AndroidBean bean, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    // Returns whatever lgetString yields for the key, including null when that method returns
    // null.
    return bean.lgetString(fieldName);
  }

  @Pointcut("execution(pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.Cdata pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.get*())")
  void getterCdata() {
  }

  @Around("getterCdata() && (target(bean) && !isSupperGetter())")
  public Cdata getCdataValue(AndroidBean bean, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    // This takes over Cdata getters in the same way as the value getters above.
    return bean.lgetCdata(fieldName);
  }

  @Pointcut("execution(java.lang.Long pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.get*())")
  void getterLong() {
  }

  @Around("getterLong() && (target(bean) && !isSupperGetter())")
  public Long getLongValue(AndroidBean bean, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    // The Long result comes from lgetLong, not from the getter's field.
    return bean.lgetLong(fieldName);
  }

  @Pointcut("execution(java.lang.Boolean pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.get*())")
  void getterBoolean() {
  }

  @Around("getterBoolean() && (target(bean) && !isSupperGetter())")
  public Boolean getBooleanValue(AndroidBean bean, ProceedingJoinPoint point, JoinPoint.StaticPart staticPart) {
    String fieldName = staticPart.getSignature().getName().substring(3);
    fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);

    // Boolean getters are answered from storage like the others, so a setter and its getter stay
    // paired through the same key.
    return bean.lgetBoolean(fieldName);
  }
}
