/*
 * Wraps another ISystemService so that every call runs between cashLock.lock() and
 * cashLock.unlock(flag), and hands the real work to the wrapped service. Each method forwards its
 * arguments unchanged. The flag passed to unlock is false only when a RuntimeException escaped the
 * call. Any failure while unlocking is logged and rethrown as BizException. syncData also copies
 * the synced shop, seat types and entity id into the Platform state and preferences before the
 * lock is released.
 */
package elnolin.server.service.proxy;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.dto.LoginUserDTO;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.seat.bo.SeatType;
import com.elnolin.exception.BizException;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.protocol.bo.WaitSendRecord2;
import com.elnolin.utils.ArrayUtils;

import java.util.List;

import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.server.register.ListenerRegisterService;
import elnolin.server.service.ISystemService;

public class SystemServiceProxy implements ISystemService {


    /**
     * The delegate that does the actual work; this class adds only locking and, in syncData, the
     * platform updates.
     */
    private ISystemService systemService;

    /**
     * Used only by syncData, to hold the shop, seat types and entity id and to write preferences.
     */
    private Platform platform;

    /**
     * Used only by syncData, to serialize the ShopDTO to JSON for the shop_dto preference.
     */
    private ObjectMapper objectMapper;

    private IBaseService baseService;

    /**
     * The shared lock taken around every delegated call; unlock receives whether the call ended
     * without a RuntimeException.
     */
    private AppLock cashLock;
    private ListenerRegisterService listenerRegisterService;

    /**
     * Stores the collaborators with no null checks, so a null cashLock shows up at the first call:
     * lock() throws NullPointerException, the flag is cleared, unlock throws again in finally, and
     * the caller gets a BizException.
     */
    public SystemServiceProxy(Platform platform, IBaseService baseService, ISystemService systemService, ObjectMapper objectMapper, AppLock cashLock, ListenerRegisterService listenerRegisterService) {
        this.systemService = systemService;
        this.platform = platform;
        this.baseService = baseService;
        this.objectMapper = objectMapper;
        this.cashLock = cashLock;
        this.listenerRegisterService = listenerRegisterService;
    }


    @Override
    public LoginUserDTO login(String entityId, String usercode, String psw) {
        // Starts true and is cleared only in the catch, so a normal return, or an Error (which is
        // not caught), releases the lock with true.
        boolean isSuccess = true;
        try {
            // lock() sits inside the try, so a RuntimeException from lock() itself also marks the
            // call failed and still reaches unlock(false).
            cashLock.lock();
            // The return value is computed before finally runs, but it reaches the caller only if
            // unlock succeeds.
            return systemService.login(entityId, usercode, psw);
        } catch (RuntimeException t) {
            isSuccess = false;
            // Rethrown unchanged after the flag is cleared, so callers see the delegate's own
            // exception unless unlock also fails.
            throw t;
        } finally {
            try {
                // If unlock throws, the BizException below replaces whatever was in flight, and
                // the original RuntimeException or the return value is lost.
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                // Any Throwable from unlock, including an Error, is logged here and then wrapped,
                // so callers only ever see a BizException from this step.
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }
        }
    }


    @Override
    public void saveLoginUserDTO(LoginUserDTO[] loginUserDTOes) {
        // Same lock pattern as login; the array is passed through as given, and this class does no
        // null or empty check on it.
        boolean isSuccess = true;
        try {
            cashLock.lock();
            systemService.saveLoginUserDTO(loginUserDTOes);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }
        }
    }


    @Override
    public LoginUserDTO[] getALLLoginUserDTO(String entityId) {
        // Filtered by entityId; the unfiltered overload below takes the same lock the same way.
        boolean isSuccess = true;
        try {
            cashLock.lock();
            return systemService.getALLLoginUserDTO(entityId);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }

        }
    }


    @Override
    public LoginUserDTO[] getALLLoginUserDTO() {
        boolean isSuccess = true;
        try {
            cashLock.lock();
            return systemService.getALLLoginUserDTO();
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }
        }
    }


    @Override
    public LoginUserDTO getLoginUserDTOById(String id) {
        boolean isSuccess = true;
        try {
            cashLock.lock();
            return systemService.getLoginUserDTOById(id);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }
        }
    }


    @Override
    public void deleteLoginUserDTOById(String id) {
        // A delete that throws clears the flag, so unlock(false) tells the lock the deletion did
        // not complete normally.
        boolean isSuccess = true;
        try {
            cashLock.lock();
            systemService.deleteLoginUserDTOById(id);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }
        }
    }


    @Override
    public void saveShopDTO(ShopDTO shopDTO) {
        // The shop write is wrapped exactly like the login-user writes; only the delegate call
        // differs.
        boolean isSuccess = true;
        try {
            cashLock.lock();
            systemService.saveShopDTO(shopDTO);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }
        }
    }


    @Override
    public ShopDTO getShopDTOById(String id) {
        boolean isSuccess = true;
        try {
            cashLock.lock();
            return systemService.getShopDTOById(id);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }

        }
    }


    @Override
    public ShopDTO[] getALLShopDTO() {
        boolean isSuccess = true;
        try {
            cashLock.lock();
            return systemService.getALLShopDTO();
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());

                throw new BizException(t);
            }
        }
    }


    @Override
    public void deleteShopDTOById(String id) {
        boolean isSuccess = true;
        try {
            cashLock.lock();
            systemService.deleteShopDTOById(id);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }
        }
    }


    @Override
    public void saveSeatType(SeatType[] seatTypes) {
        // The seat-type array goes to the delegate as is; here, too, only RuntimeException clears
        // the success flag.
        boolean isSuccess = true;
        try {
            cashLock.lock();
            systemService.saveSeatType(seatTypes);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());

                throw new BizException(t);
            }
        }
    }


    @Override
    public SeatType[] getALLSeatType(String entityId) {
        boolean isSuccess = true;
        try {
            cashLock.lock();
            return systemService.getALLSeatType(entityId);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }
        }
    }


    @Override
    public SeatType[] getALLSeatType() {
        boolean isSuccess = true;
        try {
            cashLock.lock();
            return systemService.getALLSeatType();
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }
        }
    }


    @Override
    public SeatType getSeatTypeById(String id) {
        boolean isSuccess = true;
        try {
            cashLock.lock();
            return systemService.getSeatTypeById(id);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());

                throw new BizException(t);
            }

        }
    }


    @Override
    public void deleteSeatTypeById(String id) {
        boolean isSuccess = true;
        try {
            cashLock.lock();
            systemService.deleteSeatTypeById(id);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());

                throw new BizException(t);
            }
        }
    }


    @Override
    public void deleteWaitSendRecords(List<WaitSendRecord> waitSendRecords) {
        // The list is forwarded without a copy or check; whether an empty list is a no-op is up to
        // the delegate.
        boolean isSuccess = true;
        try {
            cashLock.lock();
            systemService.deleteWaitSendRecords(waitSendRecords);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }
        }
    }


    @Override
    public void batchDoWaitSendRecords(List<WaitSendRecord2> saveWaitSendRecord2s, List<WaitSendRecord> deleteWaitSendRecords) {
        // Both lists go to the delegate in one call, so the saves and deletes run under a single
        // lock hold and unlock gets one flag for both.
        boolean isSuccess = true;
        try {
            cashLock.lock();
            systemService.batchDoWaitSendRecords(saveWaitSendRecord2s, deleteWaitSendRecords);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());
                throw new BizException(t);
            }
        }
    }


    @Override
    public void syncData(String entityId, ShopDTO shopDTOs, SeatType[] seatTypes, LoginUserDTO[] loginUsers) {
        // If the delegate throws, the flag is false, none of the platform updates run, and the
        // lock is still released with false.
        boolean isSuccess = true;
        try {
            cashLock.lock();
            systemService.syncData(entityId, shopDTOs, seatTypes, loginUsers);
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                // The lock is released after the platform updates, so those updates run inside
                // cashLock.
                try {
                // Runs only after a successful delegate sync; for entityId "E1" it writes the
                // shop_dto, shopname and entityId preferences and calls platform.setEntityId("E1")
                // last.
                if (isSuccess) {
                    platform.setSeatTypes(
                            ArrayUtils.arrayToList(seatTypes));

                    // The in-memory shop is set before any preference is written, so it is updated
                    // even if a later step in this block throws.
                    platform.setShopDTO(shopDTOs);
                    try {
                        // A JSON failure is only printed; the remaining steps still run, and
                        // shop_dto is left unwritten.
                        platform.writePreferences("shop_dto", objectMapper.writeValueAsString(shopDTOs));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    // shopDTOs.getName() is dereferenced here, so a null ShopDTO fails here with a
                    // NullPointerException, if not earlier; the inner finally still releases the
                    // lock.
                    platform.writePreferences("shopname", shopDTOs.getName());
                    // The broadcast reads shopname back from the preferences map and appends it
                    // after the message prefix; a missing key shows up as the text null.
                    platform.getBroadcastServerHandler().send("_q_u_e_u_e__msg_queue_call_shopname<#>" + platform.getPreferencesMap().get("shopname") + "");

                    // The entity id is written to preferences before the in-memory platform value
                    // is set, and both come after the shop updates.
                    platform.writePreferences("entityId", entityId);
                    platform.setEntityId(entityId);
                }
                } finally {
                    // The inner finally releases the lock even if a platform update throws;
                    // isSuccess is still true then, so unlock receives true although the update
                    // failed.
                    cashLock.unlock(isSuccess);
                }
            } catch (Throwable t) {
                // Catches failures from both the platform updates and unlock, so either one
                // reaches the caller as a BizException.
                Log.e("RuntimeException", t.getMessage());

                throw new BizException(t);
            }
        }
    }


    @Override
    public void initDataBase() {
        // Database initialization takes the same cashLock as every other method here, with the
        // same success flag and the same handling of unlock failures.
        boolean isSuccess = true;
        try {
            cashLock.lock();
            systemService.initDataBase();
        } catch (RuntimeException t) {
            isSuccess = false;
            throw t;
        } finally {
            try {
                cashLock.unlock(isSuccess);
            } catch (Throwable t) {
                Log.e("RuntimeException", t.getMessage());

                throw new BizException(t);
            }
        }
    }


}
