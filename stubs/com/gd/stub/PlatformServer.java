package com.gd.stub;

import com.gd.sdk.dto.Server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's account platform server (sign-in, servers, server check, products,
 * orders): in-process, state in memory, no network. A refused call throws
 * IllegalArgumentException with the reason.
 */
public final class PlatformServer {
	private static final Map<String, String> users = new HashMap<>();
	private static final List<Server> servers = Arrays.asList(new Server("S1", "Server 1", true),
			new Server("S2", "Server 2", true), new Server("S3", "Server 3", false));
	/** Product id -> the level from which it is offered. */
	private static final Map<String, Integer> products = new LinkedHashMap<>();
	private static final List<Order> orders = new ArrayList<>();

	static {
		products.put("I60", 1);
		products.put("I300", 5);
		products.put("I980", 10);
	}

	public static final class Order {
		public final int orderId;
		public final String userId;
		public final String productId;
		boolean paid;

		Order(int orderId, String userId, String productId) {
			this.orderId = orderId;
			this.userId = userId;
			this.productId = productId;
		}

		@Override
		public String toString() {
			return "order " + orderId + ": " + productId + (paid ? ", paid" : ", unpaid");
		}
	}

	/** Signs an install in: the same machine id keeps its user id. */
	public static String login(String machineId, String gameCode, String platform) {
		String key = gameCode + "/" + platform + "/" + machineId;
		if (!users.containsKey(key)) {
			users.put(key, String.valueOf(10001 + users.size()));
		}
		return users.get(key);
	}

	/** The servers, the recommended one first. */
	public static List<Server> servers() {
		return servers;
	}

	/** The server when it is known and open. */
	public static Server checkServer(String serverCode) {
		for (Server server : servers) {
			if (server.getServercode().equals(serverCode)) {
				if (!server.isOpen()) {
					throw new IllegalArgumentException("server " + serverCode + " is under maintenance");
				}
				return server;
			}
		}
		throw new IllegalArgumentException("unknown server " + serverCode);
	}

	/** The products offered at that level. */
	public static List<String> products(int level) {
		List<String> offered = new ArrayList<>();
		for (Map.Entry<String, Integer> product : products.entrySet()) {
			if (product.getValue() <= level) {
				offered.add(product.getKey());
			}
		}
		return offered;
	}

	public static Order createOrder(String userId, String productId) {
		if (!products.containsKey(productId)) {
			throw new IllegalArgumentException("unknown product " + productId);
		}
		Order order = new Order(orders.size() + 1, userId, productId);
		orders.add(order);
		return order;
	}

	/** The order was paid: its goods are delivered. */
	public static void deliver(int orderId) {
		orders.get(orderId - 1).paid = true;
	}

	public static List<Order> orders(String userId) {
		List<Order> list = new ArrayList<>();
		for (Order order : orders) {
			if (order.userId.equals(userId)) {
				list.add(order);
			}
		}
		return list;
	}
}
