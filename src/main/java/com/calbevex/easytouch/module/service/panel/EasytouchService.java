/*
 * Declares a Binder interface of 24 operations that read and change settings and string lists,
 * plus the stub and proxy that carry those calls between processes. A client passes an IBinder to
 * asInterface and gets back either the stub itself, when it lives in the same process, or a proxy.
 * Each proxy method writes the interface token and its arguments into a Parcel, calls transact
 * with a fixed code from 1 to 24, then reads the reply. On the receiving side onTransact switches
 * on the same code, checks the token, reads the arguments in the same order, calls the abstract
 * method a subclass implements and writes the result. Both sides depend on the same descriptor
 * string, codes and field order, so a change to one must be made to the other.
 */
package com.calbevex.easytouch.module.service.panel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calbevex.easytouch.module.service.model.entity.AdvanceSettingEntity;
import com.calbevex.easytouch.module.service.model.entity.DisplaySettingEntity;
import com.calbevex.easytouch.module.service.model.entity.GestureActionEntity;

import java.util.List;

/**
 * Every method may throw RemoteException when the call cannot be delivered; getters that return an
 * entity or a list can return null, because the wire format carries absence explicitly.
 */
public interface EasytouchService extends IInterface
{
    /**
     * Transaction 23: one string out, only an exception status back.
     */
    public abstract void addName(String s) throws RemoteException;
    /**
     * Transaction 2: the reply holds a presence int and, when it is 1, the entity's parcel form.
     */
    public abstract GestureActionEntity getGestureAction() throws RemoteException;
    /**
     * Transaction 7: an int selector followed by a float, in that order.
     */
    public abstract void setFloatSetting(int i, float f) throws RemoteException;
    /**
     * Transaction 5: two ints, the selector first.
     */
    public abstract void setIntSetting(int i, int j) throws RemoteException;
    /**
     * Transaction 12: across processes the receiver gets a new ArrayList rebuilt from the parcel;
     * when asInterface returns the local stub, the caller's own list object is passed straight
     * through.
     */
    public abstract void setWhiteList(List<String> list)
        throws RemoteException;
    /**
     * Transaction 9: the reply is one int, where nonzero means true.
     */
    public abstract boolean isServiceEnabled() throws RemoteException;
    /**
     * Transaction 16, boolean reply encoded as an int.
     */
    public abstract boolean isAutoHide() throws RemoteException;
    /**
     * Transaction 8: an int selector followed by a long.
     */
    public abstract void setLongSetting(int i, long l) throws RemoteException;
    /**
     * Transaction 1: an int selector followed by a string; same layout as setTextSetting, so only
     * the code tells them apart.
     */
    public abstract void setStringSetting(int i, String s) throws RemoteException;
    /**
     * Transaction 21, boolean reply encoded as an int.
     */
    public abstract boolean isFullScreen() throws RemoteException;
    /**
     * Transaction 10: the flag is sent as 1 or 0.
     */
    public abstract void setServiceEnabled(boolean flag) throws RemoteException;
    /**
     * Transaction 11: the reply is a string list.
     */
    public abstract List<String> getWhiteList() throws RemoteException;
    /**
     * Transaction 15: the flag is sent as 1 or 0.
     */
    public abstract void setShowIcon(boolean flag) throws RemoteException;
    /**
     * Transaction 17: the flag is sent as 1 or 0.
     */
    public abstract void setAutoHide(boolean flag) throws RemoteException;
    /**
     * Transaction 20: the list is sent as a string list; no operation here reads it back.
     */
    public abstract void setHiddenList(List<String> list) throws RemoteException;
    /**
     * Transaction 22: the flag is sent as 1 or 0.
     */
    public abstract void setFullScreen(boolean flag) throws RemoteException;
    /**
     * Transaction 6: an int selector, then the flag as 1 or 0.
     */
    public abstract void setBooleanSetting(int i, boolean flag) throws RemoteException;
    /**
     * Transaction 13: the list is sent as a string list.
     */
    public abstract void setBlackList(List<String> list) throws RemoteException;
    /**
     * Transaction 14, boolean reply encoded as an int.
     */
    public abstract boolean isShowIcon() throws RemoteException;
    /**
     * Transaction 18: presence int, then the entity when present.
     */
    public abstract DisplaySettingEntity getDisplaySetting() throws RemoteException;
    /**
     * Transaction 19: the reply is a string list.
     */
    public abstract List<String> getBlackList() throws RemoteException;
    /**
     * Transaction 4: an int selector followed by a string.
     */
    public abstract void setTextSetting(int i, String s) throws RemoteException;
    /**
     * Transaction 3: presence int, then the entity when present.
     */
    public abstract AdvanceSettingEntity getAdvanceSetting() throws RemoteException;
    /**
     * Transaction 24: the flag is sent as 1 or 0.
     */
    public abstract void setLocked(boolean flag) throws RemoteException;

    /**
     * Receiving side. A concrete subclass supplies the 24 operations, and Binder delivers each
     * incoming call to onTransact, which unpacks the arguments and dispatches to them.
     */
    public static abstract class EasytouchServiceStub extends Binder implements EasytouchService
    {

        public EasytouchServiceStub()
        {
            // Registering this object under the descriptor makes queryLocalInterface on this
            // binder return it, which is how asInterface recognises a caller in the same process.
            attachInterface(this, "com.calbevex.easytouch.module.service.presenter.IEasytouchService");
        }

        /**
         * Wraps an IBinder for callers. A binder from this process yields the stub directly, so
         * calls skip parcelling; any other binder is wrapped in a proxy that marshals each call.
         */
        public static EasytouchService asInterface(IBinder ibinder)
        {
            IInterface iinterface;
            // A null binder gives a null result rather than a proxy around nothing.
            if (ibinder == null)
                iinterface = null;
            else
            {
                iinterface = ibinder.queryLocalInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                // An object registered under the same descriptor but not implementing this
                // interface is not returned; the code falls through to a proxy instead.
                if (iinterface != null && (iinterface instanceof EasytouchService))
                    iinterface = (EasytouchService)iinterface;
                else
                    iinterface = new EasytouchServiceProxy(ibinder);
            }
            return ((EasytouchService) (iinterface));
        }

        /**
         * The stub is its own binder, so the same object is both the transport and the
         * implementation.
         */
        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Parameters are the transaction code, the request parcel, the reply parcel and the call
         * flags. Returns true when the code was handled here, otherwise whatever Binder's own
         * handling returns.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            // Constant true, used as the handled result and as the decoded true flag.
            boolean flag1 = true;
            // Starts false; the case for code 10 may set it to true, which is harmless because
            // each call runs only one case.
            boolean flag2 = false;
            boolean flag;
            switch (i)
            {
            // IBinder.INTERFACE_TRANSACTION: the reply carries only the descriptor, letting a
            // caller ask which interface this binder implements.
            case 1598968902:
                parcel1.writeString("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                flag = flag1;
                break;

            // The position of a case label does not affect matching; codes outside 1 to 24 and the
            // interface query go to Binder, which returns false for codes it does not know.
            default:
                flag = super.onTransact(i, parcel, parcel1, j);
                break;
            case 1:
                // Reads the token the proxy wrote first and throws SecurityException if it
                // differs, so nothing is read from a request meant for another interface.
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                // Java evaluates arguments left to right, so the int is read before the string,
                // matching the order the proxy wrote them in.
                setStringSetting(parcel.readInt(), parcel.readString());
                // Written before any result because the proxy calls readException before reading
                // anything else.
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 2:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                GestureActionEntity gestureactionentity = getGestureAction();
                parcel1.writeNoException();
                // A leading 1 or 0 tells the proxy whether an entity follows, so a null result
                // comes back as null rather than as garbage.
                if (gestureactionentity != null)
                {
                    parcel1.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
                    // return value.
                    gestureactionentity.writeToParcel(parcel1, 1);
                } else
                {
                    parcel1.writeInt(0);
                }
                flag = flag1;
                break;
            case 3:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                AdvanceSettingEntity advancesettingentity = getAdvanceSetting();
                parcel1.writeNoException();
                if (advancesettingentity != null)
                {
                    parcel1.writeInt(1);
                    advancesettingentity.writeToParcel(parcel1, 1);
                } else
                {
                    parcel1.writeInt(0);
                }
                flag = flag1;
                break;
            case 4:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                setTextSetting(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 5:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                setIntSetting(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 6:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                // The selector is read into a local before the boolean int, keeping the proxy's
                // write order.
                int k3 = parcel.readInt();
                boolean flag3;
                // The proxy writes 1 for true, but any nonzero value decodes as true, so a 2 would
                // also enable.
                if (parcel.readInt() != 0)
                    flag3 = flag1;
                else
                    flag3 = flag2;
                setBooleanSetting(k3, flag3);
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 7:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                setFloatSetting(parcel.readInt(), parcel.readFloat());
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 8:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                setLongSetting(parcel.readInt(), parcel.readLong());
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 9:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                boolean flag20 = isServiceEnabled();
                parcel1.writeNoException();
                int i3;
                // Booleans travel as 1 for true and 0 for false; the proxy maps any nonzero value
                // back to true.
                if (flag20)
                    i3 = 1;
                else
                    i3 = 0;
                parcel1.writeInt(i3);
                flag = flag1;
                break;
            case 10:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                // Reuses the false constant as the decoded flag.
                if (parcel.readInt() != 0)
                    flag2 = flag1;
                setServiceEnabled(flag2);
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 11:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                List<String> list2 = getWhiteList();
                parcel1.writeNoException();
                // writeStringList writes a length of -1 for a null list, which the proxy's
                // createStringArrayList reads back as null.
                parcel1.writeStringList(list2);
                flag = flag1;
                break;
            case 12:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                // createStringArrayList builds a new list from the parcel, or null if the sender
                // wrote a null list.
                setWhiteList(parcel.createStringArrayList());
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 13:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                setBlackList(parcel.createStringArrayList());
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 14:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                boolean flag19 = isShowIcon();
                parcel1.writeNoException();
                int k2;
                if (flag19)
                    k2 = 1;
                else
                    k2 = 0;
                parcel1.writeInt(k2);
                flag = flag1;
                break;
            case 15:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                boolean flag18;
                if (parcel.readInt() != 0)
                    flag18 = flag1;
                else
                    flag18 = flag2;
                setShowIcon(flag18);
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 16:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                boolean flag17 = isAutoHide();
                parcel1.writeNoException();
                int j2;
                if (flag17)
                    j2 = 1;
                else
                    j2 = 0;
                parcel1.writeInt(j2);
                flag = flag1;
                break;
            case 17:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                boolean flag16;
                if (parcel.readInt() != 0)
                    flag16 = flag1;
                else
                    flag16 = flag2;
                setAutoHide(flag16);
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 18:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                DisplaySettingEntity displaysettingentity = getDisplaySetting();
                parcel1.writeNoException();
                if (displaysettingentity != null)
                {
                    parcel1.writeInt(1);
                    displaysettingentity.writeToParcel(parcel1, 1);
                } else
                {
                    parcel1.writeInt(0);
                }
                flag = flag1;
                break;
            case 19:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                List<String> list1 = getBlackList();
                parcel1.writeNoException();
                parcel1.writeStringList(list1);
                flag = flag1;
                break;
            case 20:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                // Only a setter exists for this list; the stub's implementation decides what to
                // keep.
                setHiddenList(parcel.createStringArrayList());
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 21:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                boolean flag15 = isFullScreen();
                parcel1.writeNoException();
                int l1;
                if (flag15)
                    l1 = 1;
                else
                    l1 = 0;
                parcel1.writeInt(l1);
                flag = flag1;
                break;
            case 22:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                boolean flag14;
                if (parcel.readInt() != 0)
                    flag14 = flag1;
                else
                    flag14 = flag2;
                setFullScreen(flag14);
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 23:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                // The string may be null; Parcel encodes null strings and readString returns them
                // as null.
                addName(parcel.readString());
                parcel1.writeNoException();
                flag = flag1;
                break;
            case 24:
                parcel.enforceInterface("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                boolean flag13;
                if (parcel.readInt() != 0)
                    flag13 = flag1;
                else
                    flag13 = flag2;
                setLocked(flag13);
                parcel1.writeNoException();
                flag = flag1;
                break;
            }
            // Returning true tells Binder the call was handled, so the reply parcel is sent back
            // to the caller.
            return flag;
        }

        /**
         * Sending side, used when the service lives in another process. Each method follows the
         * same steps: obtain two parcels, write the token and arguments, transact synchronously,
         * check the exception status, read the result and recycle both parcels.
         */
        private static final class EasytouchServiceProxy
            implements EasytouchService
        {

            /**
             * Binder for the remote stub; every call goes through its transact.
             */
            private IBinder remote;

            EasytouchServiceProxy(IBinder ibinder)
            {
                remote = ibinder;
            }

            @Override
            public final IBinder asBinder()
            {
                // Returns the wrapped binder, not the proxy, so passing it on or wrapping it again
                // with asInterface refers to the same remote object.
                return remote;
            }

            /**
             * Reference case for the setters: argument order on the wire is the order of the write
             * calls here, and it must match the reads in the stub's case for the same code.
             */
            @Override
            public final void setStringSetting(int i, String s)
                throws RemoteException
            {
                // The first parcel carries the request and the second receives the reply; both
                // come from Parcel's pool.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    // The token goes first because the stub's enforceInterface reads it before any
                    // argument.
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    // Flags 0 make the call synchronous: transact blocks until the remote
                    // onTransact has returned and filled the reply.
                    remote.transact(1, parcel, parcel1, 0);
                    // Consumes the status the stub wrote with writeNoException; if the remote side
                    // instead reported an exception, it is rethrown here in the caller.
                    parcel1.readException();
                }
                finally
                {
                    // Runs even when transact or readException throws, so the parcels are always
                    // returned to the pool and must not be used afterwards.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Reply layout: exception status, presence int, then the entity fields when the int is
             * nonzero.
             */
            @Override
            public final GestureActionEntity getGestureAction()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    remote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                    GestureActionEntity gestureactionentity;
                    // A 0 marker means the remote method returned null, and nothing more is read.
                    if (parcel1.readInt() != 0)
                        gestureactionentity = GestureActionEntity.CREATOR.createFromParcel(parcel1);
                    else
                        gestureactionentity = null;
                    // Returning inside try still runs the finally block, but the entity has
                    // already been built from the reply, so recycling it is safe for the returned
                    // object.
                    return gestureactionentity;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout as the gesture action getter, under code 3 and using
             * AdvanceSettingEntity's CREATOR.
             */
            @Override
            public final AdvanceSettingEntity getAdvanceSetting()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    remote.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                    AdvanceSettingEntity advancesettingentity;
                    if (parcel1.readInt() != 0)
                        advancesettingentity = AdvanceSettingEntity.CREATOR.createFromParcel(parcel1);
                    else
                        advancesettingentity = null;
                    return advancesettingentity;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same wire layout as setStringSetting; only code 4 routes it to setTextSetting on the
             * remote side.
             */
            @Override
            public final void setTextSetting(int i, String s)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(4, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Both ints are written in parameter order, selector first, matching the stub's
             * left-to-right reads.
             */
            @Override
            public final void setIntSetting(int i, int j)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(5, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes the selector, then the flag as an int, because the stub reads them in that
             * order under code 6.
             */
            @Override
            public final void setBooleanSetting(int i, boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    parcel.writeInt(i);
                    // true becomes 1 and false 0; the stub treats any nonzero value as true.
                    j = 0;
                    if (flag)
                        j = 1;
                    parcel.writeInt(j);
                    remote.transact(6, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The float follows the int selector and is read by the stub's readFloat under code 7.
             */
            @Override
            public final void setFloatSetting(int i, float f)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    parcel.writeInt(i);
                    parcel.writeFloat(f);
                    remote.transact(7, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The long follows the int selector and is read by the stub's readLong under code 8.
             */
            @Override
            public final void setLongSetting(int i, long l)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    parcel.writeInt(i);
                    parcel.writeLong(l);
                    remote.transact(8, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The reply holds only the status and one int.
             */
            @Override
            public final boolean isServiceEnabled()
                throws RemoteException
            {
                boolean flag = false;
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    remote.transact(9, parcel, parcel1, 0);
                    parcel1.readException();
                    // For example, a reply int of 1 returns true and 0 returns false.
                    int i = parcel1.readInt();
                    if (i != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * No arguments besides the flag int; the reply carries only the exception status.
             */
            @Override
            public final void setServiceEnabled(boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    i = 0;
                    if (flag)
                        i = 1;
                    parcel.writeInt(i);
                    remote.transact(10, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The returned list is built fresh from the reply, so changing it has no effect on the
             * remote side.
             */
            @Override
            public final List<String> getWhiteList()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    remote.transact(11, parcel, parcel1, 0);
                    parcel1.readException();
                    // Returns null when the remote side returned a null list, because the length
                    // was written as -1.
                    List<String> list = parcel1.createStringArrayList();
                    return list;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The list is copied into the parcel at call time; later changes by the caller are not
             * sent.
             */
            @Override
            public final void setWhiteList(List<String> whiteList)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    parcel.writeStringList(whiteList);
                    remote.transact(12, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same encoding as setWhiteList, sent under code 13.
             */
            @Override
            public final void setBlackList(List<String> blackList)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    parcel.writeStringList(blackList);
                    remote.transact(13, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same reply layout as isServiceEnabled, under code 14.
             */
            @Override
            public final boolean isShowIcon()
                throws RemoteException
            {
                boolean flag = false;
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    remote.transact(14, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    if (i != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Flag sent as 1 or 0 under code 15.
             */
            @Override
            public final void setShowIcon(boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    i = 0;
                    if (flag)
                        i = 1;
                    parcel.writeInt(i);
                    remote.transact(15, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same reply layout as isServiceEnabled, under code 16.
             */
            @Override
            public final boolean isAutoHide()
                throws RemoteException
            {
                boolean flag = false;
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    remote.transact(16, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    if (i != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Flag sent as 1 or 0 under code 17.
             */
            @Override
            public final void setAutoHide(boolean autoHide)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    i = 0;
                    if (autoHide)
                        i = 1;
                    parcel.writeInt(i);
                    remote.transact(17, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Presence int, then the entity via DisplaySettingEntity's CREATOR when nonzero.
             */
            @Override
            public final DisplaySettingEntity getDisplaySetting()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    remote.transact(18, parcel, parcel1, 0);
                    parcel1.readException();
                    DisplaySettingEntity displaysettingentity;
                    if (parcel1.readInt() != 0)
                        displaysettingentity = DisplaySettingEntity.CREATOR.createFromParcel(parcel1);
                    else
                        displaysettingentity = null;
                    return displaysettingentity;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same encoding as getWhiteList, under code 19; null comes back when the remote list
             * was null.
             */
            @Override
            public final List<String> getBlackList()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    remote.transact(19, parcel, parcel1, 0);
                    parcel1.readException();
                    List<String> list = parcel1.createStringArrayList();
                    return list;
                }
                finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sent under code 20 with the same string list encoding as the other list setters.
             */
            @Override
            public final void setHiddenList(List<String> hiddenList)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    parcel.writeStringList(hiddenList);
                    remote.transact(20, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same reply layout as isServiceEnabled, under code 21.
             */
            @Override
            public final boolean isFullScreen()
                throws RemoteException
            {
                boolean flag = false;
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    remote.transact(21, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    if (i != 0)
                        flag = true;
                    return flag;
                }
                finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Flag sent as 1 or 0 under code 22.
             */
            @Override
            public final void setFullScreen(boolean fullScreen)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    i = 0;
                    if (fullScreen)
                        i = 1;
                    parcel.writeInt(i);
                    remote.transact(22, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * A single string after the token, under code 23.
             */
            @Override
            public final void addName(String name)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    parcel.writeString(name);
                    remote.transact(23, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Flag sent as 1 or 0 under code 24, the highest code the stub handles.
             */
            @Override
            public final void setLocked(boolean locked)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.calbevex.easytouch.module.service.presenter.IEasytouchService");
                    i = 0;
                    if (locked)
                        i = 1;
                    parcel.writeInt(i);
                    remote.transact(24, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }

}
