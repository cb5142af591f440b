package v3

// A piece of work an event loop runs; T is the type of the value it resumes with
abstract class Task<in T> : Runnable
