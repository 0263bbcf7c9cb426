package fr.nornetor.core;

public final class R {

    private  R() {
    }

    public static final class drawable {
        public static final int gv_ic_bike_profile_beginner = 2131231054;
        public static final int gv_ic_bike_profile_expert = 2131231055;
        public static final int gv_ic_bike_profile_median = 2131231056;
        public static final int gv_ic_biketype_regular = 2131231057;
        public static final int gv_ic_biketype_shared = 2131231058;
        public static final int gv_ic_instruction_type_arrow_go_straight = 2131231059;
        public static final int gv_ic_instruction_type_arrow_go_straight_notif = 2131231060;
        public static final int gv_ic_instruction_type_arrow_go_straight_notif_watch = 2131231061;
        public static final int gv_ic_instruction_type_arrow_left = 2131231062;
        public static final int gv_ic_instruction_type_arrow_left_light = 2131231063;
        public static final int gv_ic_instruction_type_arrow_left_light_notif = 2131231064;
        public static final int gv_ic_instruction_type_arrow_left_light_notif_watch = 2131231065;
        public static final int gv_ic_instruction_type_arrow_left_notif = 2131231066;
        public static final int gv_ic_instruction_type_arrow_left_notif_watch = 2131231067;
        public static final int gv_ic_instruction_type_arrow_left_sharp = 2131231068;
        public static final int gv_ic_instruction_type_arrow_left_sharp_notif = 2131231069;
        public static final int gv_ic_instruction_type_arrow_left_sharp_notif_watch = 2131231070;
        public static final int gv_ic_instruction_type_arrow_right = 2131231071;
        public static final int gv_ic_instruction_type_arrow_right_light = 2131231072;
        public static final int gv_ic_instruction_type_arrow_right_light_notif = 2131231073;
        public static final int gv_ic_instruction_type_arrow_right_light_notif_watch = 2131231074;
        public static final int gv_ic_instruction_type_arrow_right_notif = 2131231075;
        public static final int gv_ic_instruction_type_arrow_right_notif_watch = 2131231076;
        public static final int gv_ic_instruction_type_arrow_right_sharp = 2131231077;
        public static final int gv_ic_instruction_type_arrow_right_sharp_notif = 2131231078;
        public static final int gv_ic_instruction_type_arrow_right_sharp_notif_watch = 2131231079;
        public static final int gv_ic_instruction_type_arrow_roundabout = 2131231080;
        public static final int gv_ic_instruction_type_arrow_roundabout_notif = 2131231081;
        public static final int gv_ic_instruction_type_arrow_roundabout_notif_watch = 2131231082;
        public static final int gv_ic_instruction_type_arrow_uturn = 2131231083;
        public static final int gv_ic_instruction_type_arrow_uturn_notif = 2131231084;
        public static final int gv_ic_instruction_type_arrow_uturn_notif_watch = 2131231085;
        public static final int gv_ic_itinerary_arrival = 2131231086;
        public static final int gv_ic_itinerary_departure = 2131231087;
        public static final int gv_ic_road_type_bike = 2131231088;
        public static final int gv_ic_road_type_cycleway = 2131231089;
        public static final int gv_ic_road_type_ferry = 2131231090;
        public static final int gv_ic_road_type_greenway = 2131231091;
        public static final int gv_ic_road_type_lane = 2131231092;
        public static final int gv_ic_road_type_livingstreet = 2131231093;
        public static final int gv_ic_road_type_opposite = 2131231094;
        public static final int gv_ic_road_type_pedestrian = 2131231095;
        public static final int gv_ic_road_type_residential = 2131231096;
        public static final int gv_ic_road_type_shared_with_bus = 2131231097;
        public static final int gv_ic_road_type_shared_with_cars = 2131231098;
        public static final int gv_ic_road_type_shared_with_cars_dangerous = 2131231099;
        public static final int gv_ic_road_type_steps = 2131231100;
        public static final int gv_ic_road_type_zone30 = 2131231101;
        public static final int gv_shape_transparent = 2131231102;

        private drawable() {
        }
    }

    public static final class plurals {
        public static final int gv_navigation_round_about_exit = 2131755027;

        private plurals() {
        }
    }

    public static final class string {
        public static final int gv_bike_sharing_system_default_name = 2131887081;
        public static final int gv_itinerary_bike_profile_beginner = 2131887082;
        public static final int gv_itinerary_bike_profile_expert = 2131887083;
        public static final int gv_itinerary_bike_profile_median = 2131887084;
        public static final int gv_itinerary_bike_type_regular = 2131887085;
        public static final int gv_itinerary_bike_type_shared = 2131887086;
        public static final int gv_itinerary_instruction_cardinal_direction_east = 2131887087;
        public static final int gv_itinerary_instruction_cardinal_direction_north = 2131887088;
        public static final int gv_itinerary_instruction_cardinal_direction_north_east = 2131887089;
        public static final int gv_itinerary_instruction_cardinal_direction_north_west = 2131887090;
        public static final int gv_itinerary_instruction_cardinal_direction_south = 2131887091;
        public static final int gv_itinerary_instruction_cardinal_direction_south_east = 2131887092;
        public static final int gv_itinerary_instruction_cardinal_direction_south_west = 2131887093;
        public static final int gv_itinerary_instruction_cardinal_direction_west = 2131887094;
        public static final int gv_itinerary_instruction_road_type_bus = 2131887095;
        public static final int gv_itinerary_instruction_road_type_cycleway = 2131887096;
        public static final int gv_itinerary_instruction_road_type_ferry = 2131887097;
        public static final int gv_itinerary_instruction_road_type_footway = 2131887098;
        public static final int gv_itinerary_instruction_road_type_greenway = 2131887099;
        public static final int gv_itinerary_instruction_road_type_lane = 2131887100;
        public static final int gv_itinerary_instruction_road_type_livingstreet = 2131887101;
        public static final int gv_itinerary_instruction_road_type_opposite = 2131887102;
        public static final int gv_itinerary_instruction_road_type_pedestrians = 2131887103;
        public static final int gv_itinerary_instruction_road_type_primary = 2131887104;
        public static final int gv_itinerary_instruction_road_type_steps = 2131887105;
        public static final int gv_itinerary_instruction_road_type_tertiary = 2131887106;
        public static final int gv_itinerary_type_bis = 2131887107;
        public static final int gv_itinerary_type_direct = 2131887108;
        public static final int gv_itinerary_type_faster = 2131887109;
        public static final int gv_itinerary_type_recommended = 2131887110;
        public static final int gv_itinerary_type_ride = 2131887111;
        public static final int gv_itinerary_type_safer = 2131887112;
        public static final int gv_itinerary_type_visit = 2131887113;
        public static final int gv_navigation_crossing = 2131887114;
        public static final int gv_navigation_elevator = 2131887115;
        public static final int gv_navigation_enter_against_allowed_direction = 2131887116;
        public static final int gv_navigation_go_straight = 2131887117;
        public static final int gv_navigation_on = 2131887118;
        public static final int gv_navigation_public_transport_leave = 2131887119;
        public static final int gv_navigation_public_transport_take = 2131887120;
        public static final int gv_navigation_reach_via_location = 2131887121;
        public static final int gv_navigation_reached_destination = 2131887122;
        public static final int gv_navigation_reached_destination_next_itinerary = 2131887123;
        public static final int gv_navigation_reached_destination_station = 2131887124;
        public static final int gv_navigation_shared_bike_drop = 2131887125;
        public static final int gv_navigation_shared_bike_take = 2131887126;
        public static final int gv_navigation_straight_forward = 2131887127;
        public static final int gv_navigation_take_orientation = 2131887128;
        public static final int gv_navigation_turn_left = 2131887129;
        public static final int gv_navigation_turn_right = 2131887130;
        public static final int gv_navigation_turn_sharp_left = 2131887131;
        public static final int gv_navigation_turn_sharp_right = 2131887132;
        public static final int gv_navigation_turn_slight_left = 2131887133;
        public static final int gv_navigation_turn_slight_right = 2131887134;
        public static final int gv_navigation_u_turn = 2131887135;
        public static final int gv_navigation_unknown_direction = 2131887136;

        private string() {
        }
    }
}
