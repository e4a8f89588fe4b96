/*
 * Drives SytaToReducer's reducer function directly with hand-built result objects and checks three
 * things: the SytaToManager it returns, what the registered listeners receive, and the slot:type
 * strings the stream-config callback records. setUp builds a fresh manager and hooks one recording
 * listener to three request classes. It then reduces a StreamDetailResult with views for slots 0
 * and 1 and a stream on slot 1, so every test starts from that state. Both provider schedulers are
 * immediate, so scheduled work runs inline on the test thread. The last test runs
 * ActionProcessor's pipeline instead of the reducer.
 */
package app.sytato.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.sytato.action.ActionProcessor;
import app.sytato.action.request.ActionRequest;
import app.sytato.action.result.ActionResult;
import app.sytato.impl.SytaToContext;
import app.sytato.listener.DataListener;
import app.sytato.manager.SytaToManager;
import app.sytato.processor.ActionMarker;
import app.sytato.processor.ResultMarker;
import app.sytato.request.RequestHolder;
import app.sytato.router.CompositeRouter;
import app.sytato.schedule.SchedulerProvider;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorEntity;
import com.obronix.common.sytato.store.state.model.SytaToStreamModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rx.Observable;
import rx.Scheduler;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import sytato.repository.local.SytaToLocalRepository;

/** The reducer's branches on a state with slots 0-1 and recording listeners, and the processor past an unmatched action. */
@RunWith(RobolectricTestRunner.class)
public class SytaToReducerTest {
    /**
     * Both schedulers are Schedulers.immediate, so anything the reducer or processor schedules
     * runs before the call returns and assertions can follow directly.
     */
    private final SchedulerProvider now = new SchedulerProvider() {
        public Scheduler mainThread() { return Schedulers.immediate(); }
        public Scheduler ioThread() { return Schedulers.immediate(); }
    };
    /**
     * JUnit makes a new instance for each test method, so reducer, got and events start empty in
     * every test.
     */
    private final SytaToReducer reducer = new SytaToReducer(now, new SytaToContext());
    /**
     * Everything the shared listener receives, in arrival order: entities from onNewData and
     * NvwaError objects from onError.
     */
    private final List<Object> got = new ArrayList<>();
    /**
     * One entry per stream-config callback, written as slot + ":" + type, e.g. "1:1" for slot 1
     * with type 1.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Replaced with reduce's return value only where a test needs the new state; several reduce
     * calls drop the result and check listeners alone.
     */
    private SytaToManager state;

    @Before
    public void setUp() {
        state = SytaToManager.create();
        // Only slot and type are recorded; url and info are ignored.
        state.setStreamConfig((url, slot, type, info) -> events.add(slot + ":" + type));
        DataListener<BaseDataEntity> listener = new DataListener<BaseDataEntity>() {
            public void onNewData(BaseDataEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } };
        // The same listener serves three request classes, so got mixes their deliveries and tests
        // tell them apart by position.
        state.registerListener(RequestHolder.ChannelRequest.class, listener);
        state.registerListener(RequestHolder.GuestRequest.class, listener);
        state.registerListener(RequestHolder.PullRequest.class, listener);
        // The starting result is muted, with views for slots 0 and 1 that have no view object, and
        // a stream with uid 5 bound to slot 1 while slot 0 has none.
        ActionResult.StreamResult.StreamDetailResult init = new ActionResult.StreamResult.StreamDetailResult();
        init.muted = true;
        init.views = new HashMap<>();
        init.views.put(0, new SytaToStreamModel(0, null));
        init.views.put(1, new SytaToStreamModel(1, null));
        init.streamMap = new HashMap<>();
        StreamInfosEntity guest = new StreamInfosEntity();
        guest.slotId = 1;
        guest.uid = 5;
        init.streamMap.put(1, guest);
        // The state every test begins from; the first test checks that this reduce gave slotCount
        // 2, pushSlot 0 and exactly one event, "1:1".
        state = reduce(init);
    }

    /**
     * Applies one result to the current state and returns the new manager without assigning state;
     * callers assign when they need it.
     */
    private SytaToManager reduce(ResultMarker event) {
        return reducer.reducer().call(state, event);
    }

    /**
     * Builds a PlayDataResult carrying entity and uses the value returned by withTargetClass,
     * which is aimed at the given request class.
     */
    private static ActionResult.PlayResult.PlayDataResult data(Class target, BaseDataEntity entity) {
        ActionResult.PlayResult.PlayDataResult r = new ActionResult.PlayResult.PlayDataResult();
        r.entity = entity;
        return r.withTargetClass(target);
    }

    @Test
    public void initTakesTheSlotsAndPullsTheOthersOnANewState() {
        // Init is expected to take both slots, set the push slot to 0, and emit a single event,
        // type 1 for slot 1, the only slot with a stream.
        assertEquals(2, state.slotCount);
        assertEquals(0, state.pushSlot);
        assertEquals(List.of("1:1"), events);
        // A manager that has not been reduced reports no slots.
        assertEquals(0, SytaToManager.create().slotCount);
    }

    @Test
    public void dataAndErrorsGoToTheListenerOfTheirRequest() {
        BaseDataEntity entity = new BaseDataEntity();
        reduce(data(RequestHolder.ChannelRequest.class, entity));
        // A PlayErrorResult carries a plain RuntimeException; got.get(1) is expected to be an
        // NvwaError with code -1000001 rather than the exception.
        reduce(new ActionResult.PlayResult.PlayErrorResult(new RuntimeException("x"), RequestHolder.ChannelRequest.class));
        // A RequestErrorResult already holds an NvwaError, and the PullRequest listener is
        // expected to get it with code 7 unchanged.
        reduce(new ActionResult.RequestResult.RequestErrorResult(new NvwaError(7, "y"), RequestHolder.PullRequest.class));
        assertSame(entity, got.get(0));
        assertEquals(-1000001, ((NvwaError) got.get(1)).errorCode);
        assertEquals(7, ((NvwaError) got.get(2)).errorCode);
    }

    @Test
    public void joinWithoutABoundStreamIsForwardedAndWithOnePushesFirst() {
        NWJoinAnchorEntity join = new NWJoinAnchorEntity();
        join.slot_id = 1;
        // No stream id is set yet, so the slot-1 join is expected to reach the listener unchanged.
        reduce(data(RequestHolder.ChannelRequest.class, join));
        assertSame(join, got.get(0));
        state.setStreamId("7001");
        // With a stream id set and slot 1 still as init left it, the same join is expected to
        // produce an NvwaError instead of the entity.
        state = reduce(data(RequestHolder.ChannelRequest.class, join));
        assertEquals(NvwaError.class, got.get(1).getClass());
        // Setting slot 1's slotState to 0 lets the third, identical join through: the entity is
        // delivered, pushSlot becomes 1 and the callback records type 3 for slot 1.
        state.slotModels.get(1).slotState = 0;
        state = reduce(data(RequestHolder.ChannelRequest.class, join));
        assertSame(join, got.get(2));
        assertEquals(1, state.pushSlot);
        assertTrue(events.contains("1:3"));
    }

    @Test
    public void aSeatUpdateWithANewOccupantPullsTheNewStream() {
        LiveCommonStorage.setRoomId("");
        // Slot 1 starts with address "a" in both its stream info and its model, while the incoming
        // slot-1 stream has uid 6 and link address "b".
        state.slotModels.get(1).streamInfos.streamLinkAddr = "a";
        state.slotModels.get(1).streamAddress = "a";
        StreamInfosEntity next = new StreamInfosEntity();
        next.slotId = 1;
        next.uid = 6;
        next.streamLinkAddr = "b";
        ActionResult.RequestResult.RequestSuccessResult seats = new ActionResult.RequestResult.RequestSuccessResult();
        seats.message = "live.c.lkupd";
        seats.streamMap = new HashMap<>();
        seats.streamMap.put(1, next);
        // The reduce is expected to end with a "1:2" callback and to leave "b" in slot 1's
        // streamAddress.
        state = reduce(seats);
        assertEquals("1:2", events.get(events.size() - 1));
        assertEquals("b", state.slotModels.get(1).streamAddress);
    }

    @Test
    public void quitReleasesThePushSlotWhenTheServerAgreesAndKickAtOnce() {
        // A PlayStartResult for GuestRequest leaves pushSlot at 0. Only the following data result
        // for that class sets it to -1 and records type 4 for slot 0.
        state = reduce(new ActionResult.PlayResult.PlayStartResult(RequestHolder.GuestRequest.class));
        assertEquals(0, state.pushSlot);
        state = reduce(data(RequestHolder.GuestRequest.class, new BaseDataEntity()));
        assertEquals(-1, state.pushSlot);
        assertEquals("0:4", events.get(events.size() - 1));
        // pushSlot is forced to 1 so the kick is checked on a slot other than 0. The
        // "live.c.lk_kick" success result is expected to drop pushSlot to -1, record "1:4", and
        // still pass its entity to the PullRequest listener.
        state.pushSlot = 1;
        ActionResult.RequestResult.RequestSuccessResult kick = new ActionResult.RequestResult.RequestSuccessResult();
        kick.message = "live.c.lk_kick";
        kick.targetClass = RequestHolder.PullRequest.class;
        kick.entity = new BaseDataEntity();
        state = reduce(kick);
        assertEquals(-1, state.pushSlot);
        assertEquals("1:4", events.get(events.size() - 1));
        assertSame(kick.entity, got.get(got.size() - 1));
    }

    @Test
    public void resetReleasesEverySeat() {
        // reset is called on the manager itself, not through the reducer, and is expected to
        // record type 4 for both slot 0 and slot 1.
        state.reset();
        assertTrue(events.containsAll(List.of("0:4", "1:4")));
    }

    @Test
    public void anUnmatchedActionIsDroppedAndTheStreamGoesOn() {
        // The processor routes through a CompositeRouter built from a local repository and null.
        ActionProcessor processor = new ActionProcessor(now, new CompositeRouter(new SytaToLocalRepository(), null));
        ActionRequest.StateAction bind = new ActionRequest.StateAction(new RequestHolder.PushStreamRequest());
        bind.views = new HashMap<>();
        TestSubscriber<ResultMarker> results = new TestSubscriber<>();
        // The stream holds an anonymous ActionMarker, which pipeline is expected to match with
        // nothing, then a StateAction for PushStreamRequest with empty views. The subscriber must
        // see no error and exactly one StreamDetailResult, so the first marker produced no value
        // and did not end the stream.
        Observable.<ActionMarker>just(new ActionMarker() { }, bind).compose(processor.pipeline).subscribe(results);
        results.assertNoErrors();
        results.assertValueCount(1);
        assertTrue(results.getOnNextEvents().get(0) instanceof ActionResult.StreamResult.StreamDetailResult);
    }
}
