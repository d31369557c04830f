/*
 * Runs parameterized JDBC for the controllers. Each call borrows a connection from the
 * AgroalDataSource bean, binds the values in order, executes, and closes everything through
 * try-with-resources. update returns the affected-row count, query maps every row through a Row
 * callback, and one narrows query to its first row or 404. valid checks request bodies with the
 * Validator bean and turns failures into a 400 JSON list.
 */
package eu.storware.osserver.controller;

import io.agroal.api.AgroalDataSource;
import io.quarkus.arc.Arc;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validator;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain JDBC on the AgroalDataSource bean, values always as parameters, and the Validator bean's
 * check of request bodies, shared by the controllers.
 */
public final class Database {

    /**
     * Maps the current row. query advances the cursor itself and calls this once per row, so an
     * implementation must not call next.
     */
    public interface Row<T> {
        T map(ResultSet row) throws SQLException;
    }

    private Database() {
    }

    public static int update(String sql, Object... params) {
        // Every call takes its own connection, so two calls from one request run as separate
        // statements with nothing joining them.
        try (Connection connection = Arc.container().instance(AgroalDataSource.class).get().getConnection();
                PreparedStatement statement = prepare(connection, sql, params)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            // SQL failures become unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static <T> List<T> query(String sql, Row<T> mapper, Object... params) {
        try (Connection connection = Arc.container().instance(AgroalDataSource.class).get().getConnection();
                PreparedStatement statement = prepare(connection, sql, params);
                ResultSet rows = statement.executeQuery()) {
            List<T> result = new ArrayList<>();
            while (rows.next()) {
                result.add(mapper.map(rows));
            }
            return result;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first row; none gives 404. */
    public static <T> T one(String sql, Row<T> mapper, Object... params) {
        List<T> rows = query(sql, mapper, params);
        if (rows.isEmpty()) {
            throw new NotFoundException();
        }
        return rows.get(0);
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC placeholders count from 1, so params[0] binds the first ?; setObject leaves the
            // SQL type to the driver.
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    /**
     * The request body, or 400 with the violations when it, or an item of it, is missing or breaks a
     * constraint.
     */
    public static <T> T valid(T request) {
        List<String> violations = new ArrayList<>();
        if (request == null) {
            violations.add("request body is required");
        } else if (request instanceof Iterable<?> items) {
            items.forEach(Database::valid);
        } else if (!(request instanceof String)) {
            Validator validator = Arc.container().instance(Validator.class).get();
            for (ConstraintViolation<T> violation : validator.validate(request)) {
                violations.add(violation.getPropertyPath() + " " + violation.getMessage());
            }
        }
        if (!violations.isEmpty()) {
            throw new WebApplicationException(
                    Response.status(Response.Status.BAD_REQUEST).type(MediaType.APPLICATION_JSON).entity(violations).build());
        }
        return request;
    }
}
